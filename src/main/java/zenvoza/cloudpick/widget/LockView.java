package zenvoza.cloudpick.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;

/**
 * A 3 x 3 unlock pattern. The cells are numbered 1 to 9, row by row. The user draws by moving a
 * finger over the cells; lifting it ends the draw and reports the cells in the order they were
 * touched. With status 1 the draw is checked against the standard pattern (a wrong one shows red for
 * a moment); with any other status a new pattern is being recorded and every draw counts as success.
 * While verification is off the view takes no input.
 */
public class LockView extends View {

    /** Status of a view that checks draws against the standard pattern. */
    public static final int STATUS_VERIFY = 1;

    private static final int CELLS = 3;
    private static final long CLEAR_DELAY = 600;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int selectedColor;
    private final int errorColor;

    private int status = STATUS_VERIFY;
    private boolean verification = true;
    private List<Integer> standard = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private boolean error = false;
    private boolean drawing = false;
    private float fingerX;
    private float fingerY;
    private OnDrawCompleteListener listener;

    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            selected.clear();
            error = false;
            invalidate();
        }
    };

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColor = ContextCompat.getColor(context, R.color.colorGrey);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        errorColor = ContextCompat.getColor(context, R.color.c_ec6a2f);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Turns input on or off; turning it off also wipes the current draw. */
    public void setVerfication(boolean verification) {
        this.verification = verification;
        if (!verification) {
            removeCallbacks(clear);
            drawing = false;
            clear.run();
        }
    }

    /** The pattern a draw must match when the status is 1. */
    public void setStandard(List<Integer> standard) {
        this.standard = standard == null ? new ArrayList<>() : new ArrayList<>(standard);
    }

    public void setOnDrawCompleteListener(OnDrawCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / (float) CELLS;
    }

    private float centerX(int cell) {
        return ((cell - 1) % CELLS + 0.5f) * cellSize();
    }

    private float centerY(int cell) {
        return ((cell - 1) / CELLS + 0.5f) * cellSize();
    }

    private float radius() {
        return cellSize() * 0.3f;
    }

    /** The cell whose circle holds the point, or 0. */
    private int cellAt(float x, float y) {
        float r = radius();
        for (int cell = 1; cell <= CELLS * CELLS; cell++) {
            float dx = x - centerX(cell), dy = y - centerY(cell);
            if (dx * dx + dy * dy <= r * r)
                return cell;
        }
        return 0;
    }

    private void select(int cell) {
        if (cell == 0 || selected.contains(cell))
            return;
        // A straight move over a cell (1 to 3 passes 2) takes that cell too.
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            int row = (last - 1) / CELLS + (cell - 1) / CELLS, col = (last - 1) % CELLS + (cell - 1) % CELLS;
            if (row % 2 == 0 && col % 2 == 0) {
                int middle = row / 2 * CELLS + col / 2 + 1;
                if (!selected.contains(middle))
                    selected.add(middle);
            }
        }
        selected.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!verification || !isEnabled())
            return false;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clear);
                selected.clear();
                error = false;
                drawing = true;
                select(cellAt(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing)
                    select(cellAt(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    select(cellAt(fingerX, fingerY));
                    complete();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clear.run();
                break;
        }
        invalidate();
        return true;
    }

    private void complete() {
        if (selected.isEmpty())
            return;
        List<Integer> cells = new ArrayList<>(selected);
        boolean success = status != STATUS_VERIFY || cells.equals(standard);
        error = !success;
        postDelayed(clear, CLEAR_DELAY);
        if (listener != null)
            listener.onComplete(success, cells);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = error ? errorColor : selectedColor;
        float r = radius();
        for (int cell = 1; cell <= CELLS * CELLS; cell++) {
            boolean on = selected.contains(cell);
            circlePaint.setColor(on ? color : normalColor);
            canvas.drawCircle(centerX(cell), centerY(cell), r, circlePaint);
            if (on) {
                dotPaint.setColor(color);
                canvas.drawCircle(centerX(cell), centerY(cell), r / 3, dotPaint);
            }
        }
        linePaint.setColor(color);
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1), to = selected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(clear);
        super.onDetachedFromWindow();
    }

    public interface OnDrawCompleteListener {
        void onComplete(boolean success, List<Integer> cells);
    }
}
