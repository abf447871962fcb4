/*
 * Fills each saved payment-method row with an icon picked from the item's payType1 and, for most
 * types, a card number passed through Tools.hideCardNumber.
 */
package zenvoza.cloudpick.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.ThirdTypeSignInfo;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.Tools;

public class CardListAdapter extends BaseQuickAdapter<ThirdTypeSignInfo, BaseViewHolder> {


    public CardListAdapter() {
        super(R.layout.default_card_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdTypeSignInfo item) {
        // Codes are compared case-insensitively with payType1 as the argument, so a null payType1
        // matches no code and falls through to the last branch.
        if (Constants2.PAY_TYPE.getCode().equalsIgnoreCase(item.getPayType1())) {
            // This branch shows no card number.
            helper.setImageResource(R.id.iv_pay_icon, R.drawable.grabpay_icon);
            helper.setText(R.id.tv_card_no, "");
        } else if (Constants2.PAY_TYPE_ADYEN.getCode().equalsIgnoreCase(item.getPayType1())) {
            helper.setImageResource(R.id.iv_pay_icon, R.drawable.ic_adyen);
            // This branch and the two after it differ only by icon; each shows the third-party
            // account through Tools.hideCardNumber.
            helper.setText(R.id.tv_card_no, Tools.hideCardNumber(item.getThirdAccount()));
        } else if (Constants2.PAY_TYPE_NETS.getCode().equalsIgnoreCase(item.getPayType1())) {
            helper.setImageResource(R.id.iv_pay_icon, R.drawable.ic_nets);
            helper.setText(R.id.tv_card_no, Tools.hideCardNumber(item.getThirdAccount()));
        } else {
            helper.setImageResource(R.id.iv_pay_icon, R.drawable.ic_dbs);
            helper.setText(R.id.tv_card_no, Tools.hideCardNumber(item.getThirdAccount()));
        }
    }
}
