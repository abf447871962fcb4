/*
 * Fetches the current user's coupons and cards and switches a card's status. The coupon and card
 * reads use Observables from Dao, bound to the activity lifecycle and observed on the main thread.
 * Past coupons combine two parallel requests into one list that is ordered by date through a merge
 * step. The card toggle instead uses a callback request with a loading indicator, posting its
 * result through the controller's handler. Each result reaches the caller through a small ok/fail
 * callback interface.
 */
package zenvoza.cloudpick.controller;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.CardBean;
import zenvoza.cloudpick.model.CardStatusBean;
import zenvoza.cloudpick.model.Coupon;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.DateUtil;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Dao;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * Function: 我的奖励 控制器
 */
public class MyRewardsController extends BaseController {
    public interface CouponAction {
        void ok(List<Coupon> lists);

        void fail(String message);
    }

    /**
     * A concrete subclass gives Dao a class literal for the generic response type, which a plain
     * parameterized type cannot provide.
     */
    public static class CouponRequest extends Response<ArrayList<Coupon>> {
    }

    public MyRewardsController(BaseActivity mContext) {
        super(mContext);
    }

    public void getCoupons(CouponAction action) {
        String url = String.format(Constants.URL_COUPON, User.getUser().getUserId());
        Dao.getInstance().get(url, null, CouponRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    // A failed server status goes to fail with the server message, and a transport
                    // error goes to fail with the exception message.
                    if (request.isSuccess()) {
                        action.ok(request.getData());
                    } else {
                        action.fail(request.getMessage());
                    }
                }, e -> action.fail(e.getMessage()));
    }

    /**
     * 历史优惠券
     */
    public void getPastCoupons(CouponAction action) {
        String url = String.format(Constants.URL_GET_COUPON, User.getUser().getUserId(), "used");
        String urlOut = String.format(Constants.URL_GET_COUPON, User.getUser().getUserId(), "outoftime");

        // zip waits for both the "used" and "outoftime" responses and pairs them, so the combiner
        // runs once with both results.
        Observable.zip(Dao.getInstance().get(url, null, CouponRequest.class),
                Dao.getInstance().get(urlOut, null, CouponRequest.class),
                (request, request1) -> {
                    // If either request reports failure, an empty list is returned and delivered
                    // through ok, not fail.
                    if (request.isSuccess() && request1.isSuccess()) {
                        for (Coupon temp : request.getData()){
                            // State values 1 and 2 mark each coupon's source list, so the UI can
                            // tell used coupons from expired ones after the merge.
                            temp.setState(1);//已经使用
                        }

                        for (Coupon temp : request1.getData()){
                            temp.setState(2);//过期
                        }
                        return mergeList(request.getData(), request1.getData());
                    } else {
                        return new ArrayList<Coupon>();
                    }
                })
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> action.ok(list), e -> action.fail(e.getMessage()));
    }

    public interface CardAction {
        void ok(ArrayList<CardBean> cardBeans);

        void fail(String message);
    }

    public static class CardRequest extends Response<ArrayList<CardBean>> {
    }

    public void getCardInfo(CardAction action) {
        String url = String.format(Constants.URL_GET_CARD, User.getUser().getUserId());

        Dao.getInstance().get(url, null, CardRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    if (request.isSuccess()) {
                        action.ok(request.getData());
                    } else {
                        action.fail(request.getMessage());
                    }
                }, e -> action.fail(e.getMessage()));
    }

    public interface CardStatusAction {
        void ok(CardStatusBean bean);

        void fail();
    }

    public void cardOnOff(String cardId, int status, CardStatusAction action) {
        String url = String.format(Constants.URL_CARD_ON_OFF, User.getUser().getUserId());
        // A raw map is used so the String cardId and the int status can share one parameter map.
        Map map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("status", status);
        showLoading();

        Requests.postAsync(url, map, new Callback<CardStatusBean>() {
            @Override
            public void ok(CardStatusBean response) {
                hideLoading();
                // The outcome callbacks are posted through the handler rather than called directly
                // from the request callback.
                if ("0000".equals(response.getCode())) {
                    handler.post(() -> action.ok(response));
                } else {
                    // On a non-matching code, the server message is shown before fail is posted,
                    // so the caller need not display it.
                    showMessage(response.getMessage());
                    handler.post(() -> action.fail());
                }
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                showMessage(R.string.network_error);
                handler.post(() -> action.fail());
            }
        });
    }

    /**
     * Performs the merge step of merge sort: the result is in descending date order only if each
     * input already is. The comparison takes bizDate from the first list but toDate from the
     * second. For example, first dates 10,5 and second dates 8,3 give 10, 8, 5, 3. The result
     * comes from Arrays.asList, so it is fixed-size.
     */
    private List<Coupon> mergeList(List<Coupon> first, List<Coupon> second) {
        Coupon[] newCoupons = new Coupon[first.size() + second.size()];
        int firstIndex = 0;
        int secondIndex = 0;
        int index = 0;
        while (firstIndex < first.size() && secondIndex < second.size()) {
            if (BigTime(first.get(firstIndex).getBizDate(), second.get(secondIndex).getToDate())) {
                newCoupons[index++] = first.get(firstIndex++);
            } else {
                newCoupons[index++] = second.get(secondIndex++);
            }
        }
        // Once one list runs out, the rest of the other is copied unchanged.
        while (firstIndex < first.size()) {
            newCoupons[index++] = first.get(firstIndex++);
        }
        while (secondIndex < second.size()) {
            newCoupons[index++] = second.get(secondIndex++);
        }
        return Arrays.asList(newCoupons);
    }

    private boolean BigTime(String headTime, String tailTime) {
        // With >=, equal times favour the first list, so used coupons come before expired ones on
        // a tie.
        return DateUtil.getDateLong(headTime) >= DateUtil.getDateLong(tailTime);
    }
}
