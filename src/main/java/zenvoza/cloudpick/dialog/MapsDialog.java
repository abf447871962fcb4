/*
 * Shows a bottom-anchored dialog with a single tv_maps text view; tapping it closes the dialog and
 * then calls the listener. Both constructors inflate the same layout, stretch the window to full
 * width with content height, pin it to the bottom edge and apply the dialog animation. The second
 * constructor also sets the visible text to the given map name.
 */
package zenvoza.cloudpick.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import zenvoza.cloudpick.R;

public class MapsDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; onClick checks it before calling.
     */
    private onClickListener listener;
    /**
     * Assigned only by the constructor that takes mapsName; stays null with the other constructor.
     */
    private TextView tvContent;

    public interface onClickListener{
        void onClick();
    }

    /**
     * 自定义dialog样式
     * @param listener 点击监听
     */
    public MapsDialog(Context context, onClickListener listener){
        super(context, R.style.MyDialog);
        this.listener = listener;
        //自定义底部弹窗布局
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_layout, null);
        setContentView(view);

        //设置底部弹窗布局参数
        Window window = getWindow();
        // Full width and content height, so the sheet spans the bottom edge of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        //开启动画
        window.setWindowAnimations(R.style.dialogWindowAnim);


        view.findViewById(R.id.tv_maps).setOnClickListener(this);

    }

    /**
     * 自定义dialog样式
     * @param listener 点击监听
     * @param mapsName 选择地图的名称
     */
    public MapsDialog(Context context, String mapsName, onClickListener listener){
        super(context, R.style.MyDialog);
        this.listener = listener;
        //自定义底部弹窗布局
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_layout, null);
        setContentView(view);

        //设置底部弹窗布局参数
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        //开启动画
        window.setWindowAnimations(R.style.dialogWindowAnim);


        view.findViewById(R.id.tv_maps).setOnClickListener(this);

        // The view that received the click listener above is the same one that shows mapsName.
        tvContent = view.findViewById(R.id.tv_maps);
        tvContent.setText(mapsName);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_maps:
                // Dismissed first, so the listener runs while the dialog is already closing.
                dismiss();
                if(listener!=null){
                    listener.onClick();
                }
                break;
        }

    }
}
