package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.OrderDetailController;
import zenvoza.cloudpick.model.Order;
import zenvoza.cloudpick.utils.Tools;

/**
 * Lets the user report a problem with one order. The views and the submit click are bound by
 * OrderAppealActivity_ViewBinding. A sent appeal ends the screen with RESULT_OK.
 */
public class OrderAppealActivity extends BaseActivity {

    private static final String ORDER_ID = "orderId";

    TextView tv_orderId;
    EditText et_order_appeal_content;
    TextView btn_commit_appeal;

    private String orderId;
    private OrderDetailController controller;

    public static Intent newIntent(Context context, Order order) {
        Intent intent = new Intent(context, OrderAppealActivity.class);
        intent.putExtra(ORDER_ID, order.getOrderId());
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_appeal;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        controller = new OrderDetailController(this);
        orderId = getIntent().getStringExtra(ORDER_ID);
        tv_orderId.setText(orderId);
    }

    void commitAppeal(View view) {
        String content = et_order_appeal_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Tools.ToastMessage(this, R.string.appeal_content_empty);
            return;
        }
        controller.appeal(orderId, content, () -> {
            Tools.ToastMessage(this, R.string.appeal_sent);
            setResult(RESULT_OK);
            finish();
        });
    }
}
