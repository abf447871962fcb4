package zenvoza.cloudpick.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.model.CardBean;
import zenvoza.cloudpick.model.Coupon;
import zenvoza.cloudpick.model.DailyBonusBean;
import zenvoza.cloudpick.utils.Tools;

/**
 * Shows, over the screen, the coupons and cards a daily-bonus QR code gave (the bean's merged
 * items): one row per item with its name and description. Closes on the close button or a tap
 * outside.
 */
public class DailyBonusPopupWindow extends PopupWindow {

    private final BaseActivity activity;

    public DailyBonusPopupWindow(BaseActivity activity, DailyBonusBean bean) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_daily_bonus, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        setOutsideTouchable(true);
        View root = getContentView();
        LinearLayout items = root.findViewById(R.id.ll_bonus_items);
        if (bean.getItems() != null) {
            for (Object item : bean.getItems()) {
                if (item instanceof Coupon) {
                    Coupon coupon = (Coupon) item;
                    addRow(items, coupon.getCouponName(), coupon.getCouponDesc());
                } else if (item instanceof CardBean) {
                    CardBean card = (CardBean) item;
                    addRow(items, card.getCardName(), card.getCardDesc());
                }
            }
        }
        root.findViewById(R.id.tv_bonus_close).setOnClickListener(v -> dismiss());
    }

    private void addRow(LinearLayout parent, String name, String desc) {
        TextView row = new TextView(activity);
        row.setText(TextUtils.isEmpty(desc) ? name : name + "\n" + desc);
        int padding = Tools.dp2px(activity, 8);
        row.setPadding(padding, padding, padding, padding);
        parent.addView(row);
    }

    public void show() {
        if (activity.isRunning())
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
