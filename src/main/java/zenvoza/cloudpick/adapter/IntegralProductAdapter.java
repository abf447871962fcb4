/*
 * Binds each points-exchange product row with its name, score, the count totalNum minus num, its
 * picture, and either a clipped progress bar or a greyed look. The host activity supplies the
 * resources and the click listener through the constructor. It also sets count, which only decides
 * whether the footer row is shown, and a tap on a row passes that row's bean to the listener.
 */
package zenvoza.cloudpick.adapter;

import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.ImageView;

import com.coorchice.library.SuperTextView;
import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.model.IntegralProductBean;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;

public class IntegralProductAdapter extends RcvSingleAdapter<IntegralProductBean> {

    private BaseActivity context;

    private onClickListener listener;

    public static final int REQUEST_CODE = 999;

    /**
     * Set through setCount; zero hides the footer row in onBindViewHolder, and any other value
     * shows it again.
     */
    public int count;

    public void setCount(int count) {
        this.count = count;
    }

    public IntegralProductAdapter(BaseActivity context, List<IntegralProductBean> datas, onClickListener onClickListener) {
        super(context, R.layout.rc_integral_product_item, datas);
        this.context = context;
        this.listener = onClickListener;
    }

    @Override
    public void onBindViewHolder(RcvHolder holder, int position) {
        // Footer visibility is set in both directions on every bind because a recycled footer view
        // keeps whatever visibility it last had; the base bind runs afterwards.
        if (count == 0) {
            if (isInFootViewPos(position)) {
                holder.getConvertView().setVisibility(View.GONE);
            }
        } else {
            if (isInFootViewPos(position)) {
                holder.getConvertView().setVisibility(View.VISIBLE);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindView(RcvHolder holder, IntegralProductBean itemData, int position) {
        holder.setTvText(R.id.tv_product_name, itemData.getProductName()).setTvText(R.id.tv_integral, String.format(context.getResources().getString(R.string.integral), itemData.getScore()));

        holder.setTvText(R.id.tv_num, String.format(context.getResources().getString(R.string.tv_surper_num), (itemData.getTotalNum() - itemData.getNum())));
        // A positive difference gives normal colours and a progress bar; zero or less greys the
        // name and score and shows the looting text on both the status view and the bar title.
        if (itemData.getTotalNum() - itemData.getNum() > 0) {
            holder.setTvColorRes(R.id.tv_product_name, R.color.black)
                    .setTvColorRes(R.id.tv_integral, R.color.c_ec6a2f);

            holder.setVisibility(R.id.tv_status_text, View.GONE);
            SuperTextView title = (SuperTextView) holder.findView(R.id.progress_title);

            ImageView image = (ImageView) holder.findView(R.id.progress_clip);
            // A fresh drawable is set on each bind so the cast below finds a ClipDrawable even
            // when the view last held the grey bar.
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.progress_bar_clip));

            ClipDrawable d = (ClipDrawable) image.getDrawable();

            // This is the percent taken, rounded up, and ClipDrawable levels run from 0 to 10000,
            // hence the factor of 100. For num 3 of totalNum 7: 300 / 7 is 42.86, the ceiling is
            // 43, the level is 4300 and the title reads 43%.
            int barPress = (int) Math.ceil(itemData.getNum() * 100.0 / itemData.getTotalNum());
            d.setLevel(barPress * 100);
            title.setText(barPress + "%");
        } else {
            holder.setVisibility(R.id.tv_status_text, View.VISIBLE);
            holder.setTvColorRes(R.id.tv_product_name, R.color.c_999)
                    .setTvColorRes(R.id.tv_integral, R.color.c_999);
            SuperTextView title = (SuperTextView) holder.findView(R.id.progress_title);
            title.setText(context.getResources().getString(R.string.looting));

            holder.setTvText(R.id.tv_status_text, context.getResources().getString(R.string.looting));
            ImageView image = (ImageView) holder.findView(R.id.progress_clip);
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.progress_bar_gray));
        }

        ImageLoaderWrapper.displayImage(context, holder.findView(R.id.image_view), itemData.getIndexImg());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled rows swallow the tap, and a null listener is allowed.
                if (listener != null && v.isEnabled()) {
                    listener.onClick(itemData);
                }
            }
        });
    }

    public interface onClickListener {
        void onClick(IntegralProductBean bean);
    }
}
