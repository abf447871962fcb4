/*
 * Shows each card's background image with a notification switch, which is checked when the card
 * status is 0. Flipping the switch asks for confirmation in a dialog: confirming sends the new
 * state through UserCardController and updates the bean from the reply, while cancelling flips the
 * switch back. The isShowDialog flag is shared by all rows and lets that flip-back pass without a
 * second dialog.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Switch;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;
import com.zxy.zxydialog.AlertDialogUtils;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.UserCardController;
import zenvoza.cloudpick.model.CardBean;
import zenvoza.cloudpick.model.CardStatusBean;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;

public class MyRewardsCardAdapter extends RcvSingleAdapter<CardBean> {

    private Context context;
    UserCardController mUserCardController;
    private boolean isShowDialog = true;

    public MyRewardsCardAdapter(Context context, List<CardBean> datas) {
        super(context, R.layout.my_rewards_card_item, datas);
        this.context = context;
        // mContext from the base adapter is cast here, so the context passed in must be a
        // BaseActivity.
        mUserCardController = new UserCardController((BaseActivity) mContext);
    }

    @Override
    public void onBindView(RcvHolder holder, CardBean itemData, int position) {

        Switch switchBtn = (Switch) holder.itemView.findViewById(com.cloudpick.zenvoza.sg.R.id.sw_notification);
        String title = mContext.getResources().getString(R.string.message_alert);
        // The last bind's listener is taken off first, so showing this card's status asks nothing.
        switchBtn.setOnCheckedChangeListener(null);
        switchBtn.setChecked(itemData.getStatus() == 0);
        switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // After a cancel, setChecked below fires this listener again with the flag false; that
            // call only resets the flag to true, so restoring the switch asks nothing.
            if (isShowDialog) {
                String content = "";
                if (switchBtn.isChecked()) {
                    content = mContext.getResources().getString(R.string.dialog_card_content_open);
                } else {
                    content = mContext.getResources().getString(R.string.dialog_card_content_close);
                }
                AlertDialogUtils.Companion.build(mContext)
                        .setValues(title, content)
                        .setOnClick(R.id.tvDialogCancel, R.id.tvDialogConfig)
                        .create((view, utils) -> {
                            if (view.getId() == R.id.tvDialogConfig) {
                                // Passes the negated new state, which cardOnOff negates again, so
                                // the controller receives 1 when the switch was turned on and 0
                                // when it was turned off.
                                cardOnOff(itemData, !isChecked);
                            } else {
                                isShowDialog = false;
                                switchBtn.setChecked(!isChecked);
                            }
                            utils.dismiss();
                            return null;
                        });
            } else {
                isShowDialog = true;
            }
        });

        ImageLoaderWrapper.displayImage(mContext, (ImageView) holder.findView(R.id.iv_bg), itemData.getScence());
    }

    private void cardOnOff(CardBean itemData, boolean isChecked) {
        mUserCardController.cardOnOff(itemData.getCardId(), !isChecked ? 1 : 0, new UserCardController.CardStatusAction() {
            @Override
            public void ok(CardStatusBean cardStatusBean) {
                // The bean keeps the server's status when it is 0, and any other reply value is
                // stored as 1.
                if (cardStatusBean.getStatus() == 0) {
                    itemData.setStatus(0);
                } else {
                    itemData.setStatus(1);
                }
            }

            @Override
            public void fail() {
                // On failure the bean's status is set from the new switch state: switched on gives
                // 0 and switched off gives 1.
                itemData.setStatus(!isChecked ? 0 : 1);
            }
        });
    }
}
