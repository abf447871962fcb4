package zenvoza.cloudpick.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern lock: a 3 x 3 grid of dots, numbered 1 to 9 row by row, joined by dragging a finger.
 * When the finger lifts, the listener gets the dots in the order they were joined. With status 1
 * (verify) success tells whether they equal the standard pattern; otherwise (set a new pattern)
 * success is true. While verification is off (a lockout) touches are ignored.
 */
public class LockView extends View {

    private static final int STATUS_VERIFY = 1;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> cells = new ArrayList<>();
    private List<Integer> standard = new ArrayList<>();
    private int status = STATUS_VERIFY;
    private boolean verification = true;
    private float touchX, touchY;
    private boolean drawing = false;
    private OnDrawCompleteListener listener;

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.GRAY);
        linePaint.setColor(Color.parseColor("#09AD86"));
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** false disables drawing. */
    public void setVerfication(boolean verification) {
        this.verification = verification;
        if (!verification)
            reset();
    }

    /** The saved pattern a drawing is checked against in verify mode. */
    public void setStandard(List<Integer> standard) {
        this.standard = standard == null ? new ArrayList<>() : new ArrayList<>(standard);
    }

    public void setOnDrawCompleteListener(OnDrawCompleteListener listener) {
        this.listener = listener;
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int cell) {
        return ((cell - 1) % 3 + 0.5f) * cellSize();
    }

    private float centerY(int cell) {
        return ((cell - 1) / 3 + 0.5f) * cellSize();
    }

    /** The dot under the point (within a third of a cell from its centre), or 0. */
    private int cellAt(float x, float y) {
        float size = cellSize();
        for (int cell = 1; cell <= 9; cell++) {
            float dx = x - centerX(cell), dy = y - centerY(cell);
            if (dx * dx + dy * dy <= (size / 3) * (size / 3))
                return cell;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!verification || !isEnabled())
            return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                drawing = true;
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                complete();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addCellAt(float x, float y) {
        int cell = cellAt(x, y);
        if (cell != 0 && !cells.contains(cell))
            cells.add(cell);
    }

    private void complete() {
        if (cells.isEmpty())
            return;
        List<Integer> drawn = new ArrayList<>(cells);
        boolean success = status != STATUS_VERIFY || drawn.equals(standard);
        reset();
        if (listener != null)
            listener.onComplete(success, drawn);
    }

    private void reset() {
        cells.clear();
        drawing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cellSize() / 8;
        for (int i = 1; i < cells.size(); i++) {
            canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)),
                    centerX(cells.get(i)), centerY(cells.get(i)), linePaint);
        }
        if (drawing && !cells.isEmpty()) {
            int last = cells.get(cells.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int cell = 1; cell <= 9; cell++) {
            dotPaint.setColor(cells.contains(cell) ? linePaint.getColor() : Color.GRAY);
            canvas.drawCircle(centerX(cell), centerY(cell), radius, dotPaint);
        }
    }

    public interface OnDrawCompleteListener {
        void onComplete(boolean success, List<Integer> cells);
    }
}
