/*
 * Lists the user's cards, each with an on/off switch, a fold-out rules panel and a tap that opens
 * the card's detail page. initWidget sets up refresh and the adapter, then calls initData, which
 * creates the controller and fetches the cards; each reply replaces the whole list. A switch
 * change goes to changeCardStatus, which sends the request. On reply it sets the switch without an
 * event, then updates the item's status and the bg overlay. Status 0 means on: switch checked and
 * bg hidden.
 */
package zenvoza.cloudpick.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.UserCardController;
import zenvoza.cloudpick.model.CardStatusBean;
import zenvoza.cloudpick.model.UserCardBean;
import zenvoza.cloudpick.utils.Tools;

public class UserCardListActivity extends BaseActivity {
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.rv)
    RecyclerView mRv;
    BaseQuickAdapter<UserCardBean.DataBean, BaseViewHolder> adapter;

    UserCardController mUserCardController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_card;
    }

    @Override
    protected void initWidget() {
        ButterKnife.bind(this);
        initCommonToolbar(R.string.card_title, true);

        mRefresh.setOnRefreshListener(refreshLayout -> {
            getCards(false);
        });
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new BaseQuickAdapter<UserCardBean.DataBean, BaseViewHolder>(R.layout.item_user_card) {
            @Override
            protected void convert(BaseViewHolder helper, UserCardBean.DataBean item) {
                // Captured at bind time and used later by the switch listener to find the row.
                int position = helper.getAdapterPosition();
                SwitchButton sb =  helper.getView(R.id.sb);
                // The last bind's listener is taken off first, so showing this card's status sends nothing.
                sb.setOnCheckedChangeListener(null);
                // Status 0 shows the switch checked and hides bg; any other status does the
                // opposite.
                helper.setChecked(R.id.sb, item.getStatus() == 0)
                        .setVisible(R.id.bg, item.getStatus() != 0)
                        .setText(R.id.tvRules, item.getCardDesc())
                        .addOnClickListener(R.id.sb)
                        .addOnClickListener(R.id.tvDesc)
                        .addOnClickListener(R.id.icon)
                        .setOnCheckedChangeListener(R.id.sb, (view, isChecked) -> {
                            // The listener runs after the switch flips, so !sb.isChecked() is the
                            // state before the change; switching on passes false.
                            changeCardStatus(position, !sb.isChecked());
                        });
                ImageView iv = helper.getView(R.id.iv);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(Tools.dp2px(UserCardListActivity.this, 5.0F)));
                Glide.with(UserCardListActivity.this).load(item.getScence()).apply(options).into(iv);
            }
        };
        // Taps on tvDesc or icon fold the rules panel open or shut; sb clicks also arrive here and
        // match neither id.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tvDesc || view.getId() == R.id.icon) {
                TextView t = (TextView) adapter.getViewByPosition(position, R.id.tvRules);
              UserCardBean.DataBean  bean  = (UserCardBean.DataBean) adapter.getItem(position);
                t.setText(bean.getCardDesc());
                LinearLayout l = (LinearLayout) adapter.getViewByPosition(position, R.id.llContainer);
                ImageView icon = (ImageView) adapter.getViewByPosition(position, R.id.icon);
                // measure(0, 0) passes an unspecified spec, so getMeasuredHeight is the panel's
                // full content height.
                l.measure(0, 0);
                t.measure(0, 0);
                // A panel of height 0 is shut: it opens to its measured height and the icon turns
                // to 180; otherwise it closes to 0 and the icon turns back to 0.
                int orgRotation = l.getHeight() == 0 ? 180 : 0;
                if (orgRotation == 0) {
                    doAnim(l, "height", 0);
                } else {
                    doAnim(l, "height", l.getMeasuredHeight());
                }
                ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(icon, "rotation", orgRotation);
                rotationAnimator.setDuration(300);
                rotationAnimator.start();


            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            UserCardBean.DataBean item = (UserCardBean.DataBean) adapter.getItem(position);
            // The detail image URL adds "_big" before the last dot, so "a/b.png" becomes
            // "a/b_big.png". A name with no dot gets it at the end: "a/b" becomes "a/b_big".
            int i = item.getScence().lastIndexOf(".");
            // A dot before the last slash belongs to a folder, not the file: for "a.b/c" the dot
            // at 1 is before the slash at 3, so the result is "a.b/c_big".
            if (i <= item.getScence().lastIndexOf("/")) {
                i = item.getScence().length();
            }
            StringBuffer stringBuffer = new StringBuffer(item.getScence());
            stringBuffer.insert(i, "_big");
            String originUrl = stringBuffer.toString();
            // The detail page receives the _big URL as pic along with the card id.
            startActivity(UserCardDetailActivity.newIntent(this, originUrl, item.getCardId()));
        });
        adapter.bindToRecyclerView(mRv);
        initData();
    }

    @Override
    public void initData() {
        // getCards and changeCardStatus both use this controller, so they need initData to have
        // run.
        mUserCardController = new UserCardController(this);
        getCards(true);
    }

    private void getCards(boolean show) {
        mUserCardController.getCards(show, new UserCardController.UserCardAction() {
            @Override
            public void ok(UserCardBean cards) {
                mRefresh.finishRefresh();
                // setNewData swaps in the new list; on failure the old rows stay and only the
                // refresh spinner stops.
                adapter.setNewData(cards.getData());
            }

            @Override
            public void fail() {
                mRefresh.finishRefresh();
            }
        });
    }

    public void changeCardStatus(int position, boolean isClick) {
        UserCardBean.DataBean item = adapter.getItem(position);
        // The row's views are looked up now and kept for the callback.
        SwitchButton sb = (SwitchButton) adapter.getViewByPosition(position, R.id.sb);
        View bg = (View) adapter.getViewByPosition(position, R.id.bg);
        // isClick true sends 0 and false sends 1.
        mUserCardController.cardOnOff(item.getCardId(), isClick ? 0 : 1, new UserCardController.CardStatusAction() {
            @Override
            public void ok(CardStatusBean s) {
                // setCheckedNoEvent updates the switch without firing its listener, so no second
                // request is sent.
                sb.setCheckedNoEvent(s.getStatus() == 0);
                item.setStatus(s.getStatus());
                bg.setVisibility(s.getStatus() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void fail() {
                // On failure the switch goes back to isClick, the state before the change.
                sb.setCheckedNoEvent(isClick);
            }
        });
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, UserCardListActivity.class);
    }

    /**
     * Replaces only the last match: replaceLast("a.png.png", ".png", "_big.png") gives
     * "a.png_big.png"; with no match the string comes back unchanged.
     */
    public static String replaceLast(String string, String toReplace, String replacement) {
        int pos = string.lastIndexOf(toReplace);
        if (pos > -1) {
            return string.substring(0, pos)
                    + replacement
                    + string.substring(pos + toReplace.length(), string.length());
        } else {
            return string;
        }
    }
}
