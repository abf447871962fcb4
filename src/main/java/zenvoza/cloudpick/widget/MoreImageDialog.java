package zenvoza.cloudpick.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import zenvoza.cloudpick.R;

/**
 * Shows every goods picture of a combo in one scrolling row. The caller builds the picture views
 * (with their layout params); a tap outside closes the dialog.
 */
public class MoreImageDialog extends Dialog {

    public MoreImageDialog(Context context, List<View> images) {
        super(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_more_image, null);
        LinearLayout layoutImages = view.findViewById(R.id.layout_images);
        for (View image : images)
            layoutImages.addView(image);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }
}
