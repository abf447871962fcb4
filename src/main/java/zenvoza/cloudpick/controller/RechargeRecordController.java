package zenvoza.cloudpick.controller;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.RechargeFlowBean;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Dao;
import zenvoza.cloudpick.utils.http.Response;

/**
 * Paged wallet recharge records, newest first; pageNum counts from 1. Results are delivered on
 * the main thread, bound to the activity's lifecycle.
 */
public class RechargeRecordController extends BaseController {

    public RechargeRecordController(BaseActivity context) {
        super(context);
    }

    public void getRechargeRecord(boolean isShowLoading, int pageNum, int pageSize, final IntegralRecordAction action) {
        if (isShowLoading) showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        Dao.getInstance()
                .get(Constants.URL_RECHARGE_RECORD, params, RechargeRecordRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    hideLoading();
                    if ("0000".equals(request.getCode()))
                        action.ok(request.getData() != null ? request.getData() : new ArrayList<>());
                    else
                        action.fail(request.getMessage());
                }, e -> {
                    hideLoading();
                    action.fail(e.getMessage());
                });
    }

    /**
     * Receives one page of recharge records.
     */
    public interface IntegralRecordAction {
        void ok(List<RechargeFlowBean> beanList);

        void fail(String msg);
    }

    public static class RechargeRecordRequest extends Response<List<RechargeFlowBean>> {
    }
}
