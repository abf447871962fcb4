package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvoza.cloudpick.TestServer.idle;
import static zenvoza.cloudpick.TestServer.open;
import static zenvoza.cloudpick.TestServer.toastIs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lwkandroid.rcvadapter.RcvSingleAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import zenvoza.cloudpick.activity.CardRewardsDetailActivity;
import zenvoza.cloudpick.activity.CouponDetailActivity;
import zenvoza.cloudpick.activity.CouponRewardsDetailActivity;
import zenvoza.cloudpick.activity.CreateFeedbackActivity;
import zenvoza.cloudpick.activity.MainActivity;
import zenvoza.cloudpick.activity.MembershipTierActivity;
import zenvoza.cloudpick.activity.MyRewardsActivity;
import zenvoza.cloudpick.activity.PointsActivity;
import zenvoza.cloudpick.activity.PointsHistoryActivity;
import zenvoza.cloudpick.activity.UserCardDetailActivity;
import zenvoza.cloudpick.activity.UserCardListActivity;
import zenvoza.cloudpick.activity.UserCardListDetailActivity;
import zenvoza.cloudpick.activity.integral.ExchangeRecordActivity;
import zenvoza.cloudpick.activity.integral.IntegralProductActivity;
import zenvoza.cloudpick.activity.integral.IntegralRecordActivity;
import zenvoza.cloudpick.activity.integral.IntegralShopActivity;
import zenvoza.cloudpick.controller.CouponController;
import zenvoza.cloudpick.fragment.ExpiredCouponFragment;
import zenvoza.cloudpick.fragment.MineFrag;
import zenvoza.cloudpick.fragment.RewardsFrag;
import zenvoza.cloudpick.fragment.UsedCouponFragment;
import zenvoza.cloudpick.model.CardBean;
import zenvoza.cloudpick.model.Coupon;
import zenvoza.cloudpick.model.IntegralFlowBean;
import zenvoza.cloudpick.model.IntegralProductBean;
import zenvoza.cloudpick.model.UserCardBean;
import zenvoza.cloudpick.utils.AppData;

/** Rewards tab, redeeming, my rewards, points overview and history, points shop. */
@RunWith(RobolectricTestRunner.class)
public class RewardsJobsTest {

    @Before
    public void setUp() {
        TestServer.start();
        AppData.getAppData().put("key_has_opened", true);
        TestServer.login("91234567", "demo1234");
    }

    /** ButterKnife re-enables clicks from the main looper: let it run before the next test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Activity screen, int recyclerId) {
        return rows((RecyclerView) screen.findViewById(recyclerId));
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(RecyclerView list) {
        return ((RcvSingleAdapter<T>) list.getAdapter()).getDatas();
    }

    /** The row's view at a position, after laying the list out as the screen would. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a reward on the rewards tab, then redeem on its detail screen and confirm in the dialog. */
    private static void redeem(MainActivity main, RewardsFrag tab, int position) {
        row((RecyclerView) tab.getView().findViewById(R.id.rv_integral_product), position).performClick();
        CouponDetailActivity detail = open(CouponDetailActivity.class, shadowOf(main).getNextStartedActivity());
        detail.findViewById(R.id.tv_redeem).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm_ok).performClick();
    }

    private static RewardsFrag rewardsTab(MainActivity main) {
        main.findViewById(R.id.tab_rewards).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RewardsFrag) {
                return (RewardsFrag) f;
            }
        }
        throw new AssertionError("no rewards tab");
    }

    private static String points() {
        PointsActivity screen = open(PointsActivity.class);
        TextView points = screen.findViewById(R.id.tv_points);
        TestServer.idleUntil(() -> points.getText().toString().endsWith("Points"));
        return points.getText().toString();
    }

    private static List<IntegralProductBean> catalogue(RewardsFrag tab) {
        return rows((RecyclerView) tab.getView().findViewById(R.id.rv_integral_product));
    }

    @Test
    public void rewardsTabShowsPointsAndCatalogueByCategoryAndOpensAReward() {
        MainActivity main = open(MainActivity.class);
        RewardsFrag tab = rewardsTab(main);
        TextView points = tab.getView().findViewById(R.id.tv_loyalty);
        TestServer.idleUntil(() -> "507".equals(points.getText().toString()) && catalogue(tab).size() == 2);
        assertEquals("$5 Voucher", catalogue(tab).get(0).getProductName());

        ViewGroup categories = tab.getView().findViewById(R.id.layout_integral_type);
        assertEquals("Drinks", ((TextView) categories.getChildAt(1).findViewById(R.id.tv_type)).getText().toString());
        assertEquals(View.GONE, categories.getChildAt(1).findViewById(R.id.line_type).getVisibility());
        categories.getChildAt(1).performClick();
        TestServer.idleUntil(() -> "Free Kopi O".equals(catalogue(tab).get(0).getProductName()));

        row((RecyclerView) tab.getView().findViewById(R.id.rv_integral_product), 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), next.getComponent().getClassName());
        CouponDetailActivity detail = open(CouponDetailActivity.class, next);
        assertEquals("150 points", ((TextView) detail.findViewById(R.id.tv_points)).getText().toString());
        assertEquals("Your reward: Free Kopi O", ((TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void redeemingSpendsPointsAndIssuesTheCoupon() {
        MainActivity main = open(MainActivity.class);
        RewardsFrag tab = rewardsTab(main);
        TestServer.idleUntil(() -> catalogue(tab).size() == 2);
        redeem(main, tab, 0);                       // $5 Voucher, 500 points
        toastIs(main.getString(R.string.exchange_success));

        assertEquals("7 Points", points());
        MyRewardsActivity rewards = open(MyRewardsActivity.class);
        TestServer.idleUntil(() -> rows(rewards, R.id.rv_recycle_coupon).size() == 2);
        List<Coupon> coupons = rows(rewards, R.id.rv_recycle_coupon);
        assertTrue(coupons.stream().anyMatch(c -> "$5 Voucher".equals(c.getCouponName())));

        PointsHistoryActivity history = open(PointsHistoryActivity.class);
        history.findViewById(R.id.layout_used).performClick();
        TestServer.idleUntil(() -> rows(history, R.id.recycler_view).size() == 1);
    }

    @Test
    public void redeemingWithTooFewPointsIsRefusedAndKeepsThePoints() {
        MainActivity main = open(MainActivity.class);
        RewardsFrag tab = rewardsTab(main);
        TestServer.idleUntil(() -> catalogue(tab).size() == 2);
        redeem(main, tab, 1);                       // $10 Voucher, 900 points
        toastIs("Not enough points: 900 needed, 507 held");
        assertEquals("507 Points", points());
    }

    @Test
    public void myRewardsShowsCardsActiveAndPastCouponsAndTheCashBackCard() {
        MyRewardsActivity screen = open(MyRewardsActivity.class);
        TestServer.idleUntil(() -> rows(screen, R.id.rv_recycle_card).size() == 2
                && rows(screen, R.id.rv_recycle_coupon).size() == 1);
        assertEquals("Welcome $3 off", ((Coupon) rows(screen, R.id.rv_recycle_coupon).get(0)).getCouponName());

        screen.findViewById(R.id.layout_past).performClick();
        TestServer.idleUntil(() -> rows(screen, R.id.rv_recycle_coupon).size() == 1);   // the past list's reply
        List<Coupon> past = rows(screen, R.id.rv_recycle_coupon);
        assertEquals("$1 off", past.get(0).getCouponName());
        assertEquals(2, past.get(0).getState());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_recycle_card).getVisibility());

        idle();
        screen.findViewById(R.id.layout_active).performClick();
        row(screen.findViewById(R.id.rv_recycle_card), 0).performClick();   // the cash-back card
        Intent next = shadowOf(screen).getNextStartedActivity();
        UserCardListDetailActivity card = open(UserCardListDetailActivity.class, next);
        TextView balance = card.findViewById(R.id.tvCardDetailPrice);
        TestServer.idleUntil(() -> "$0.36".equals(balance.getText().toString()));
        View cashBack = row(card.findViewById(R.id.mRecyclerView), 0);
        assertEquals("Earned +$0.36", ((TextView) cashBack.findViewById(R.id.tvType)).getText() + " "
                + ((TextView) cashBack.findViewById(R.id.tv_points)).getText());
    }

    @Test
    public void cardNotificationSwitchIsSavedOnlyWhenConfirmed() {
        MyRewardsActivity screen = open(MyRewardsActivity.class);
        TestServer.idleUntil(() -> rows(screen, R.id.rv_recycle_card).size() == 2);
        Switch first = row(screen.findViewById(R.id.rv_recycle_card), 0).findViewById(R.id.sw_notification);
        assertTrue(first.isChecked());

        first.setChecked(false);                             // cancelled: the switch goes back on
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogCancel).performClick();
        assertTrue(first.isChecked());

        first.setChecked(false);                             // confirmed: the server turns the card off
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogConfig).performClick();
        idle();
        MyRewardsActivity again = open(MyRewardsActivity.class);
        TestServer.idleUntil(() -> rows(again, R.id.rv_recycle_card).size() == 2);
        Switch reopened = row(again.findViewById(R.id.rv_recycle_card), 0).findViewById(R.id.sw_notification);
        TestServer.idleUntil(() -> !reopened.isChecked() || rows(again, R.id.rv_recycle_card).size() != 2);
        assertFalse(reopened.isChecked());
    }

    @Test
    public void pointsOverviewShowsPointsTierAndTwoRewards() {
        PointsActivity screen = open(PointsActivity.class);
        TextView tier = screen.findViewById(R.id.tv_current_tier);
        TestServer.idleUntil(() -> "507 Points".equals(((TextView) screen.findViewById(R.id.tv_points)).getText().toString())
                && "Member".equals(tier.getText().toString()) && rows(screen, R.id.rv_rewards).size() == 2);
        ProgressBar progress = screen.findViewById(R.id.mProgressBar);
        assertEquals(100, progress.getMax());
        assertEquals(7, progress.getProgress());

        idle();
        screen.findViewById(R.id.layout_view_membership).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MembershipTierActivity.class.getName(), next.getComponent().getClassName());
        open(MembershipTierActivity.class, next);
    }

    @Test
    public void pointsHistoryListsReceivedPointsNewestFirst() {
        PointsHistoryActivity screen = open(PointsHistoryActivity.class);
        TestServer.idleUntil(() -> rows(screen, R.id.recycler_view).size() == 3);
        RecyclerView received = screen.findViewById(R.id.recycler_view);
        assertEquals("+7", ((TextView) row(received, 0).findViewById(R.id.tv_points)).getText().toString());
        assertEquals("+320", ((TextView) row(received, 2).findViewById(R.id.tv_points)).getText().toString());
    }

    @Test
    public void pointsShopFiltersByCategoryAndPointsAndAnExchangeShowsInTheRecords() {
        IntegralShopActivity shop = open(IntegralShopActivity.class);
        TextView points = shop.findViewById(R.id.tv_integral);
        TestServer.idleUntil(() -> "507".equals(points.getText().toString()) && rows(shop, R.id.recycler_view).size() == 2);
        ((ViewGroup) shop.findViewById(R.id.layout_integral_type)).getChildAt(1).performClick();   // Drinks
        TestServer.idleUntil(() -> "Free Kopi O".equals(((IntegralProductBean) rows(shop, R.id.recycler_view).get(0)).getProductName()));
        idle();
        shop.findViewById(R.id.tv_value_1_50).performClick();
        TestServer.idleUntil(() -> rows(shop, R.id.recycler_view).isEmpty());
        idle();
        shop.findViewById(R.id.tv_value_101_200).performClick();
        TestServer.idleUntil(() -> rows(shop, R.id.recycler_view).size() == 2);

        row(shop.findViewById(R.id.recycler_view), 0).performClick();
        IntegralProductActivity product = open(IntegralProductActivity.class, shadowOf(shop).getNextStartedActivity());
        assertEquals("0 redeemed", ((TextView) product.findViewById(R.id.tv_surplus)).getText().toString());
        product.findViewById(R.id.tv_exchange).performClick();
        toastIs(product.getString(R.string.exchange_success));
        assertTrue(product.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(product).getResultCode());

        ExchangeRecordActivity exchanges = open(ExchangeRecordActivity.class);
        TestServer.idleUntil(() -> rows(exchanges, R.id.recycler_view).size() == 1);
        IntegralRecordActivity flows = open(IntegralRecordActivity.class);
        TestServer.idleUntil(() -> !rows(flows, R.id.recycler_view).isEmpty());
        assertEquals("-150", ((IntegralFlowBean) rows(flows, R.id.recycler_view).get(0)).getScore());
        assertEquals("357 Points", points());
    }

    @Test
    public void soldOutRewardCannotBeExchanged() {
        IntegralShopActivity shop = open(IntegralShopActivity.class);
        TestServer.idleUntil(() -> rows(shop, R.id.recycler_view).size() == 2);
        ((ViewGroup) shop.findViewById(R.id.layout_integral_type)).getChildAt(1).performClick();
        TestServer.idleUntil(() -> rows(shop, R.id.recycler_view).size() == 2
                && "Free Lemon Tea".equals(((IntegralProductBean) rows(shop, R.id.recycler_view).get(1)).getProductName()));
        IntegralProductBean soldOut = (IntegralProductBean) rows(shop, R.id.recycler_view).get(1);
        IntegralProductActivity product = open(IntegralProductActivity.class,
                IntegralProductActivity.newIntent(shop, soldOut));
        assertFalse(product.findViewById(R.id.tv_exchange).isEnabled());
        assertEquals(product.getString(R.string.looting),
                ((TextView) product.findViewById(R.id.tv_surplus)).getText().toString());
    }

    @Test
    public void rewardDetailsShowTheRewardAndReportAProblemOpensFeedback() {
        MyRewardsActivity rewards = open(MyRewardsActivity.class);
        TestServer.idleUntil(() -> rows(rewards, R.id.rv_recycle_card).size() == 2
                && rows(rewards, R.id.rv_recycle_coupon).size() == 1);
        CardBean cashBack = (CardBean) rows(rewards, R.id.rv_recycle_card).get(0);
        CardRewardsDetailActivity card = open(CardRewardsDetailActivity.class,
                CardRewardsDetailActivity.newIntent(rewards, cashBack));
        assertEquals("$0.36  Condo member", ((TextView) card.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("Your reward: 5%", ((TextView) card.findViewById(R.id.tv_desc)).getText().toString());
        card.findViewById(R.id.tv_report).performClick();
        Intent report = shadowOf(card).getNextStartedActivity();
        assertEquals(CreateFeedbackActivity.class.getName(), report.getComponent().getClassName());
        open(CreateFeedbackActivity.class, report);

        Coupon welcome = (Coupon) rows(rewards, R.id.rv_recycle_coupon).get(0);
        CouponRewardsDetailActivity coupon = open(CouponRewardsDetailActivity.class,
                CouponRewardsDetailActivity.newIntent(rewards, welcome));
        assertEquals("$Welcome $3 off", ((TextView) coupon.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("Your reward: 3.00", ((TextView) coupon.findViewById(R.id.tv_desc)).getText().toString());
        assertTrue(((TextView) coupon.findViewById(R.id.tv_time)).getText().toString().startsWith("Expiring on "));
        idle();
        coupon.findViewById(R.id.tv_report).performClick();
        assertEquals(CreateFeedbackActivity.class.getName(),
                shadowOf(coupon).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void membershipCardsFromTheMeTabOpenACardWithItsBalanceAndFlows() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        MineFrag me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFrag) {
                me = (MineFrag) f;
            }
        }
        me.getView().findViewById(R.id.llCard).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCardListActivity.class.getName(), next.getComponent().getClassName());
        UserCardListActivity cards = open(UserCardListActivity.class, next);
        RecyclerView list = cards.findViewById(R.id.rv);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        @SuppressWarnings("unchecked")
        UserCardBean.DataBean first = ((com.chad.library.adapter.base.BaseQuickAdapter<UserCardBean.DataBean, ?>)
                list.getAdapter()).getItem(0);
        assertEquals("5% of every purchase back on this card", first.getCardDesc());
        ((SwitchButton) row(list, 0).findViewById(R.id.sb)).setChecked(false);   // switched off, then the row is bound again
        TestServer.idleUntil(() -> row(list, 0).findViewById(R.id.bg).getVisibility() == View.VISIBLE);
        list.setItemAnimator(null);
        list.getAdapter().notifyItemChanged(0);
        assertFalse(((SwitchButton) row(list, 0).findViewById(R.id.sb)).isChecked());

        row(list, 0).performClick();
        next = shadowOf(cards).getNextStartedActivity();
        assertTrue(next.getStringExtra("pic").endsWith("card_cash_back_card_big.png"));
        UserCardDetailActivity detail = open(UserCardDetailActivity.class, next);
        TextView balance = detail.findViewById(R.id.tvAccount);
        TestServer.idleUntil(() -> balance.length() > 0); // the view shows from the start
        assertEquals("Balance: 0.36", balance.getText().toString());
        RecyclerView flows = detail.findViewById(R.id.rv);
        TestServer.idleUntil(() -> flows.getAdapter().getItemCount() > 0);
    }

    /** No screen of the app hosts these lists: they are shown here in the past-coupons screen, given their controller as
     * their argument says. */
    @Test
    public void usedAndExpiredCouponListsShowThePastCoupons() {
        MyRewardsActivity host = open(MyRewardsActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("CouponController", new CouponController(host));
        Fragment used = new UsedCouponFragment();
        used.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, used).commitNow();
        TestServer.idleUntil(() -> used.getView().findViewById(R.id.layout_coupons_used).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, used.getView().findViewById(R.id.layout_coupon_unused_empty).getVisibility());

        Fragment expired = new ExpiredCouponFragment();
        expired.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, expired).commitNow();
        RecyclerView list = expired.getView().findViewById(R.id.rv_coupon_outtime);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, expired.getView().findViewById(R.id.layout_coupons_outtime).getVisibility());
        assertEquals("$1 off", ((Coupon) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter())
                .getItem(0)).getCouponName());
    }
}
