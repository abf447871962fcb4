package zenvoza.cloudpick.controller.integral;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.ExchangeRecordBean;
import zenvoza.cloudpick.model.ExchangeRecordRequest;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Dao;

/**
 * Controller for the exchange record page: one page of the user's points exchanges. Results
 * arrive on the main thread, tied to the activity's lifecycle.
 */
public class ExchangeRecordController extends BaseController {

    public ExchangeRecordController(BaseActivity context) {
        super(context);
    }

    /**
     * pageNum starts at 1. show only decides whether loading is shown.
     */
    public void getExchangeRecord(boolean show, int pageNum, int pageSize, ExchangeRecordAction action) {
        if (show)
            showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        Dao.getInstance().get(Constants.URL_INTEGRAL_RECORD, params, ExchangeRecordRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    hideLoading();
                    if ("0000".equals(request.getCode()))
                        action.ok(request.getRecoedList());
                    else
                        action.fail(request.getMessage());
                }, e -> {
                    hideLoading();
                    action.fail(e.getMessage());
                });
    }

    public interface ExchangeRecordAction {
        void ok(List<ExchangeRecordBean> records);

        void fail(String msg);
    }
}
