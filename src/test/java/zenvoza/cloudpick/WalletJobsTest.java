package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvoza.cloudpick.TestServer.idle;
import static zenvoza.cloudpick.TestServer.open;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenvoza.cloudpick.activity.AddPaymentActivity;
import zenvoza.cloudpick.activity.BindCardActivity;
import zenvoza.cloudpick.activity.BindCardAdyenActivity;
import zenvoza.cloudpick.activity.RechargeCenterActivity;
import zenvoza.cloudpick.activity.RechargeRecordActivity;
import zenvoza.cloudpick.activity.WalletActivity;
import zenvoza.cloudpick.activity.WalletDetailActivity;

/** Wallet: overview, a method's detail (default / delete), adding a method, topping up. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.login("91234567", "demo1234");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the login's own screens
        }
    }

    /** Opens the screen the activity started last and checks it is the expected one. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The wallet once its balance and methods have arrived. */
    private static WalletActivity wallet() {
        WalletActivity wallet = open(WalletActivity.class, WalletActivity.newIntent(RuntimeEnvironment.getApplication()));
        TextView amount = wallet.findViewById(R.id.tv_amount);
        TestServer.idleUntil(() -> amount.getText().length() > 0 && !loading());
        return wallet;
    }

    /** The GrabPay detail screen, opened from the wallet's GrabPay card. */
    private static WalletDetailActivity grabPayDetail() {
        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.mCardView).performClick();
        return next(wallet, WalletDetailActivity.class).get();
    }

    private static boolean loading() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private static void waitForLoading() {
        TestServer.idleUntil(() -> !loading());
    }

    /** A screen that finished keeps no loading to wait on: gives its last request time to land. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void installPayLah() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.dbs.dbspaylah";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Add payment -> DBS PayLah: signs, opens PayLah, and PayLah's return link completes it. */
    private static Intent linkPayLah() {
        installPayLah();
        ActivityController<AddPaymentActivity> add = Robolectric.buildActivity(AddPaymentActivity.class,
                AddPaymentActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup();
        View dbs = add.get().findViewById(R.id.llDBS);
        TestServer.idleUntil(() -> dbs.getVisibility() == View.VISIBLE);
        dbs.performClick();
        TestServer.idleUntil(() -> shadowOf(add.get()).peekNextStartedActivity() != null);
        Intent payLah = shadowOf(add.get()).getNextStartedActivity();
        add.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pcikgodbs://com.cloudpick.sg.dbs")));
        assertTrue(add.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add.get()).getResultCode());
        settle();
        return payLah;
    }

    // ---------------------------------------------------------------- overview

    @Test
    public void walletShowsBalanceAndLinkedGrabPay() {
        WalletActivity opening = Robolectric.buildActivity(WalletActivity.class, WalletActivity.newIntent(RuntimeEnvironment.getApplication())).create().get();
        assertEquals(View.GONE, opening.findViewById(R.id.mCardView).getVisibility());   // no GrabPay data yet: nothing to tap
        WalletActivity wallet = wallet();
        assertEquals("$28.00", ((TextView) wallet.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.mCardView).getVisibility());
        assertEquals(0, ((RecyclerView) wallet.findViewById(R.id.rv_card)).getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- a method's detail: default, delete

    @Test
    public void detailMakesGrabPayDefaultAndDeletesIt() {
        linkPayLah(); // PayLah is now the default
        WalletDetailActivity detail = grabPayDetail();
        CompoundButton isDefault = detail.findViewById(R.id.sw_notification);
        assertEquals("$28.00", ((TextView) detail.findViewById(R.id.tvDefultPrice)).getText().toString());
        assertFalse(isDefault.isChecked());
        isDefault.performClick();
        waitForLoading();
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        detail = grabPayDetail();
        assertTrue(((CompoundButton) detail.findViewById(R.id.sw_notification)).isChecked());
        detail.findViewById(R.id.tvWalletDetailDelete).performClick();
        TestServer.idleUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        WalletActivity wallet = wallet();
        assertEquals(View.GONE, wallet.findViewById(R.id.mCardView).getVisibility());
        assertEquals(1, ((RecyclerView) wallet.findViewById(R.id.rv_card)).getAdapter().getItemCount());
    }

    @Test
    public void staleDetailGetsTheServersRefusals() {
        WalletDetailActivity stale = grabPayDetail();
        WalletDetailActivity detail = grabPayDetail();
        detail.findViewById(R.id.tvWalletDetailDelete).performClick();
        TestServer.idleUntil(detail::isFinishing);

        // deleting a method that is gone: the server's message, the screen stays
        stale.findViewById(R.id.tvWalletDetailDelete).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This payment method is not linked", ShadowToast.getTextOfLatestToast());
        assertFalse(stale.isFinishing());
    }

    @Test
    public void makingAnUnlinkedMethodDefaultIsRefusedAndTheSwitchGoesBack() {
        linkPayLah();
        WalletDetailActivity stale = grabPayDetail();
        WalletDetailActivity detail = grabPayDetail();
        detail.findViewById(R.id.tvWalletDetailDelete).performClick();
        TestServer.idleUntil(detail::isFinishing);

        CompoundButton isDefault = stale.findViewById(R.id.sw_notification);
        isDefault.performClick();
        TestServer.idleUntil(() -> !isDefault.isChecked());
        assertEquals("Link this payment method first", ShadowToast.getTextOfLatestToast());
        stale.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stale).getResultCode());
    }

    // ---------------------------------------------------------------- adding a method

    @Test
    public void addPaymentHidesLinkedMethodsAndLinksGrabPay() {
        WalletDetailActivity detail = grabPayDetail();
        detail.findViewById(R.id.tvWalletDetailDelete).performClick();
        TestServer.idleUntil(detail::isFinishing);

        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.layout_add_card).performClick();
        Intent addIntent = shadowOf(wallet).getNextStartedActivity();
        AddPaymentActivity add = open(AddPaymentActivity.class, addIntent);
        View grabPay = add.findViewById(R.id.layout_grabpay);
        TestServer.idleUntil(() -> grabPay.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, add.findViewById(R.id.llDBS).getVisibility());

        grabPay.performClick();
        Intent bindIntent = shadowOf(add).getNextStartedActivity();
        BindCardActivity bind = open(BindCardActivity.class, bindIntent);
        bind.findViewById(R.id.tv_link_grabpay).performClick();
        TestServer.idleUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(add).receiveResult(bindIntent, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());
        settle();

        shadowOf(wallet).receiveResult(addIntent, Activity.RESULT_OK, null);
        View card = wallet.findViewById(R.id.mCardView);
        TestServer.idleUntil(() -> card.getVisibility() == View.VISIBLE);

        // linked again: the add screen hides it
        add = open(AddPaymentActivity.class, addIntent);
        View dbs = add.findViewById(R.id.llDBS);
        TestServer.idleUntil(() -> dbs.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, add.findViewById(R.id.layout_grabpay).getVisibility());
    }

    @Test
    public void payLahIsSignedThenOpenedByItsDeepLink() {
        Intent payLah = linkPayLah();
        assertEquals(Intent.ACTION_VIEW, payLah.getAction());
        assertEquals("dbspaylah://com.dbs.paylah/?hookType=5", payLah.getDataString());

        WalletActivity wallet = wallet();
        RecyclerView methods = wallet.findViewById(R.id.rv_card);
        assertEquals(1, methods.getAdapter().getItemCount());
        TestServer.idleUntil(() -> methods.getChildCount() == 1);
        assertEquals("**** **** **** 4567", ((TextView) methods.getChildAt(0).findViewById(R.id.tv_card_no)).getText().toString());
        assertFalse(((CompoundButton) grabPayDetail().findViewById(R.id.sw_notification)).isChecked());
    }

    @Test
    public void withoutPayLahInstalledNothingIsOpened() {
        AddPaymentActivity add = open(AddPaymentActivity.class,
                AddPaymentActivity.newIntent(RuntimeEnvironment.getApplication(), false));
        View dbs = add.findViewById(R.id.llDBS);
        TestServer.idleUntil(() -> dbs.getVisibility() == View.VISIBLE);
        dbs.performClick();
        waitForLoading();
        idle();
        assertNull(shadowOf(add).getNextStartedActivity());
        assertFalse(add.isFinishing());
    }

    @Test
    public void cardLinkIsRefusedAsTheCheckoutStandInDoes() {
        BindCardAdyenActivity adyen = open(BindCardAdyenActivity.class,
                BindCardAdyenActivity.newIntent(RuntimeEnvironment.getApplication()));
        // empty fields: nothing happens
        adyen.findViewById(R.id.tvBind).performClick();
        assertNull(adyen.findViewById(R.id.tv_content));

        ((TextView) adyen.findViewById(R.id.etCardNumber)).setText("4111111111111111");
        ((TextView) adyen.findViewById(R.id.etMonth)).setText("10");
        ((TextView) adyen.findViewById(R.id.etYear)).setText("30");
        ((TextView) adyen.findViewById(R.id.etCvv)).setText("737");
        idle();
        adyen.findViewById(R.id.tvBind).performClick();
        idle();
        assertEquals("Adyen Checkout is not available in this build",
                ((TextView) adyen.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(adyen.isFinishing());
    }

    // ---------------------------------------------------------------- topping up

    @Test
    public void buyingATopUpCreditsTheBalanceAndIsRecorded() {
        ActivityController<WalletActivity> opened = Robolectric.buildActivity(WalletActivity.class,
                WalletActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        WalletActivity wallet = opened.get();
        TextView amount = wallet.findViewById(R.id.tv_amount);
        TestServer.idleUntil(() -> amount.getText().length() > 0 && !loading());
        wallet.findViewById(R.id.tv_top_up).performClick();
        opened.pause().stop(); // the top-up screen comes over the wallet
        RechargeCenterActivity center = next(wallet, RechargeCenterActivity.class).get();
        TextView balance = center.findViewById(R.id.tv_balance);
        RecyclerView goods = center.findViewById(R.id.recycler_view);
        TestServer.idleUntil(() -> "28.00".equals(balance.getText().toString()) && goods.getChildCount() == 3);

        goods.getChildAt(0).performClick(); // Top up $20
        TestServer.idleUntil(() -> center.findViewById(R.id.tv_pay) != null);
        center.findViewById(R.id.tv_pay).performClick();
        TestServer.idleUntil(() -> "48.00".equals(balance.getText().toString()));
        assertEquals(center.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());
        assertNull(center.findViewById(R.id.tv_pay));

        idle();
        center.findViewById(R.id.tv_recharge_record).performClick();
        RechargeRecordActivity records = next(center, RechargeRecordActivity.class).get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        TestServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("+$20.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("GrabPay", ((TextView) list.getChildAt(0).findViewById(R.id.tv_pay_type)).getText().toString());
        opened.restart().start().resume(); // back on the wallet, which shows the new balance
        TestServer.idleUntil(() -> "$48.00".equals(amount.getText().toString()));
    }

    @Test
    public void topUpWithoutALinkedMethodSaysSo() {
        WalletDetailActivity detail = grabPayDetail();
        detail.findViewById(R.id.tvWalletDetailDelete).performClick();
        TestServer.idleUntil(detail::isFinishing);

        RechargeCenterActivity center = open(RechargeCenterActivity.class,
                RechargeCenterActivity.newIntent(RuntimeEnvironment.getApplication()));
        RecyclerView goods = center.findViewById(R.id.recycler_view);
        TestServer.idleUntil(() -> goods.getChildCount() == 3);
        goods.getChildAt(0).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(center.getString(R.string.no_alternative_payment_method), ShadowToast.getTextOfLatestToast());
        assertNull(center.findViewById(R.id.tv_pay));
    }
}
