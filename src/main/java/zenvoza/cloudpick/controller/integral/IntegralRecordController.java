package zenvoza.cloudpick.controller.integral;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.IntegralFlowBean;
import zenvoza.cloudpick.model.IntegralFlowRequest;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Dao;

/**
 * Controller for the points record page: one page of the user's points movements within a time
 * range. Results arrive on the main thread, tied to the activity's lifecycle.
 */
public class IntegralRecordController extends BaseController {

    public IntegralRecordController(BaseActivity context) {
        super(context);
    }

    /**
     * startTime and endTime are "yyyy-MM-dd HH:mm:ss"; pageNum starts at 1. show only decides
     * whether loading is shown.
     */
    public void getIntegralRecord(boolean show, String startTime, String endTime, int pageNum, int pageSize, IntegralRecordAction action) {
        if (show)
            showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        Dao.getInstance().get(Constants.URL_INTEGRAL_FLOW, params, IntegralFlowRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    hideLoading();
                    if ("0000".equals(request.getCode()))
                        action.ok(request.getMktScoreFlows());
                    else
                        action.fail(request.getMessage());
                }, e -> {
                    hideLoading();
                    action.fail(e.getMessage());
                });
    }

    public interface IntegralRecordAction {
        void ok(List<IntegralFlowBean> flows);

        void fail(String msg);
    }
}
