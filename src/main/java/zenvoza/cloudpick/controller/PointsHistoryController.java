/*
 * Fetches paged points history for one activity, covering both score flow entries and exchange
 * records. Each method sends the shared channel value and a page number through the Dao singleton.
 * It binds the stream to the activity lifecycle, observes on the main thread and treats code
 * "0000" as success. On success it passes the list and the server's count to a callback. Showing
 * the loading indicator is optional on entry, but it is hidden on every completion.
 */
package zenvoza.cloudpick.controller;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.ExchangeRecordBean;
import zenvoza.cloudpick.model.ExchangeRecordRequest;
import zenvoza.cloudpick.model.IntegralFlowBean;
import zenvoza.cloudpick.model.IntegralFlowRequest;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Dao;

public class PointsHistoryController extends BaseController {

    public PointsHistoryController(BaseActivity context) {
        super(context);
    }

    public void getIntegralRecord(boolean isShowLoading, int page, final IntegralRecordAction action) {
        if (isShowLoading) showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        // The page number goes out as a string, and the page size is fixed at 20. For example, a
        // count of 45 spans three pages holding 20, 20 and 5 entries.
        params.put("pageNum", page + "");
        params.put("pageSize", 20 + "");
        // Fixed start and end bounds make the flow query cover one wide constant window instead of
        // a caller-chosen range.
        params.put("startTime", "2018-01-01 00:00:00");
        params.put("endTime", "2058-12-30 23:59:59");
        Dao.getInstance()
                .get(Constants.URL_INTEGRAL_FLOW, params, IntegralFlowRequest.class)
                .map(request -> {
                    request.isSuccess();
                    return request;
                })
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    // hideLoading runs before branching, so the indicator is cleared whether or
                    // not it was shown and whatever the code is.
                    hideLoading();
                    if (request.getCode().equals("0000"))
                        action.ok(request.getMktScoreFlows(), request.getCount());
                    else
                        action.fail(request.getMessage());
                }, e -> {
                    hideLoading();
                    action.fail(e.getMessage());
                });
    }

    public void getExchangeRecord(boolean isShowLoading, int page, final ExchangeRecordAction action) {
        if (isShowLoading) showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        // Unlike the flow query, no page size or time range is sent here.
        params.put("pageNum", page + "");
        Dao.getInstance()
                .get(Constants.URL_INTEGRAL_RECORD, params, ExchangeRecordRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    hideLoading();
                    if (request.getCode().equals("0000"))
                        action.ok(request.getRecoedList(), request.getCount());
                    else
                        action.fail(request.getMessage());
                }, e -> {
                    hideLoading();
                    action.fail(e.getMessage());
                });
    }

    /**
     * ok receives the page's entries together with the count reported by the server.
     */
    public interface IntegralRecordAction {
        void ok(List<IntegralFlowBean> integralFlowList, int count);

        void fail(String message);
    }

    public interface ExchangeRecordAction {
        void ok(List<ExchangeRecordBean> integralFlowList, int count);

        void fail(String message);
    }


}
