package zenvoza.cloudpick.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.PayTypeBean;

/**
 * Bottom sheet that pays an order: it shows the amount and what is bought, lets the user pick one
 * of the order's pay types (the default one, else the first, is picked at first) and hands the
 * pick's code to the listener. It stays open until the caller dismisses it.
 */
public class PayOrderDialog extends BottomPopupView {

    private String price;
    private String desc;
    private List<PayTypeBean> payTypes = new ArrayList<>();
    private PayOnclickListener payListener;

    public PayOrderDialog(@NonNull Context context) {
        super(context);
    }

    /** Set before the dialog is shown. */
    public void setOrder(String price, String desc, List<PayTypeBean> payTypes) {
        this.price = price;
        this.desc = desc;
        this.payTypes = payTypes != null ? payTypes : new ArrayList<>();
    }

    public void setPayListener(PayOnclickListener payListener) {
        this.payListener = payListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay_order;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_price)).setText(getResources().getString(R.string.yuan) + price);
        ((TextView) findViewById(R.id.tv_desc)).setText(desc);
        RadioGroup group = findViewById(R.id.rg_pay_type);
        int picked = 0;
        for (int i = payTypes.size() - 1; i >= 0; i--) {
            if (payTypes.get(i).isDefault()) picked = i;
        }
        for (int i = 0; i < payTypes.size(); i++) {
            PayTypeBean payType = payTypes.get(i);
            RadioButton button = new RadioButton(getContext());
            button.setId(generateViewId());
            button.setTag(payType.getPayType());
            button.setText(TextUtils.isEmpty(payType.getPayTypeDesc()) ? payType.getPayType() : payType.getPayTypeDesc());
            group.addView(button);
            if (i == picked) group.check(button.getId());
        }
        findViewById(R.id.tv_pay).setOnClickListener(v -> {
            RadioButton selected = findViewById(group.getCheckedRadioButtonId());
            if (selected != null && payListener != null) {
                payListener.pay((String) selected.getTag());
            }
        });
    }

    public interface PayOnclickListener {
        void pay(String payType);
    }
}
