/*
 * Shows one card's image, its spare amount and a paged list of its flow records. initWidget reads
 * the pic and cardId extras written by newIntent, loads the image, sets up the adapter and
 * requests page 1. After that, pull-to-refresh resets page to 1 and load-more advances it. Each
 * response clears the list on page 1 and appends otherwise. page is shared by both gestures and
 * the callback, which steps it back when nothing arrives.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.UserCardDetailController;
import zenvoza.cloudpick.model.CardFlowBean;
import zenvoza.cloudpick.utils.Tools;

public class UserCardDetailActivity extends BaseActivity {
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.tb_main)
    Toolbar mTbMain;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.tvAccount)
    TextView mTvAccount;
    @BindView(R.id.rv)
    RecyclerView mRv;

    BaseQuickAdapter<CardFlowBean.CardFlowsBean, BaseViewHolder> adapter;

    private String pic;
    private String cardId;

    UserCardDetailController mController;

    /**
     * Shared state: the refresh and load-more listeners set it before calling flow, and flow
     * always requests its current value.
     */
    int page = 1;//最后可能会减一
    private void loadCardPic()
    {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(Tools.dp2px(this, 5.0F)));
        Glide.with(this).load(pic).apply(options).into(mIv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_card_detail;
    }

    @Override
    protected void initWidget() {
        ButterKnife.bind(this);
        initCommonToolbar(R.string.card_detail_title, true);

        // Keys must match newIntent; a missing extra leaves the field null.
        pic = getIntent().getStringExtra("pic");
        cardId = getIntent().getStringExtra("cardId");
        mController = new UserCardDetailController(this);

        loadCardPic();
        adapter = new BaseQuickAdapter<CardFlowBean.CardFlowsBean, BaseViewHolder>(R.layout.item_card_flow) {


            @Override
            protected void convert(BaseViewHolder helper, CardFlowBean.CardFlowsBean item) {
                helper.setText(R.id.tvDesc, getString(R.string.discount_amount) + item.getAmount())
                      .setText(R.id.tvDate, item.getFlowDate());
                // Type codes 01 to 04 each pick an icon; any other type sets no image in this
                // bind.
                if ("01".equals(item.getType())){
                    helper.setImageResource(R.id.iv, R.drawable.card_flow_01);
                }else if ("02".equals(item.getType())){
                    helper.setImageResource(R.id.iv, R.drawable.card_flow_02);
                }else if ("03".equals(item.getType())){
                    helper.setImageResource(R.id.iv, R.drawable.card_flow_03);
                }else if ("04".equals(item.getType())){
                    helper.setImageResource(R.id.iv, R.drawable.card_flow_04);
                }
            }
        };

        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mRv.setAdapter(adapter);

        // Only this first request passes true for show; refresh and load-more pass false.
        flow(true);

        mRefresh.setOnRefreshListener(refreshLayout ->{
            page = 1;
            flow(false);
        });
        mRefresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            flow(false);
        });
    }

    public void flow(boolean show){
        mController.flow(cardId, page, show, new UserCardDetailController.CardFlowAction() {
            @Override
            public void ok(CardFlowBean cardFlowBeans) {
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
                // Runs before the null check; a null response makes setSpareAmount hit an
                // exception it catches, so the amount line is hidden.
                setSpareAmount(cardFlowBeans);
                // An empty or null result undoes the advance: a load-more that asked for page 2
                // and got nothing returns page to 1, so the next load-more asks for page 2 again.
                if (cardFlowBeans != null && cardFlowBeans.getCardFlows().size() != 0) {
                    if (page == 1)
                        adapter.getData().clear();
                    adapter.addData(cardFlowBeans.getCardFlows());
                } else page--;
            }

            @Override
            public void fail() {
                // A failure undoes the page step the same way an empty result does.
                page--;
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }
        });
    }

    private void setSpareAmount(CardFlowBean cardFlowBean){
        // Stays -1 when the amount string is null or not a number, which hides the line like any
        // negative value; zero is shown.
        float amount = -1;
        try {
            amount = Float.parseFloat(cardFlowBean.getSpareAmount());
        }catch (Exception e){
            e.printStackTrace();
        }
        if (amount < 0f) {
            mTvAccount.setVisibility(View.GONE);
        } else {
            // The raw string is shown, so 12.50 appears after the label exactly as the server sent
            // it, not as the parsed float.
            mTvAccount.setText(getString(R.string.card_spare_amount) + cardFlowBean.getSpareAmount());
            mTvAccount.setVisibility(View.VISIBLE);
        }
    }

    public static Intent newIntent(Context context, String pic, String cardId){
        Intent intent = new Intent(context, UserCardDetailActivity.class);
        intent.putExtra("pic", pic);
        intent.putExtra("cardId", cardId);
        return intent;
    }
}
