package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.fragment.StoreFrag;

/**
 * The take-out shop: holds StoreFrag, opened from the home tab.
 */
public class TakeOutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_out;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        addFragment(R.id.fl_store, StoreFrag.newInstance(), "store");
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, TakeOutActivity.class);
    }
}
