package zenvoza.cloudpick.model;

import java.util.List;

/**
 * One page of points exchange records, with the total count.
 */
public class ExchangeRecordRequest {

    private String code;
    private String message;
    // Spelt as the server sends it.
    private List<ExchangeRecordBean> recoedList;
    private int count;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ExchangeRecordBean> getRecoedList() {
        return recoedList;
    }

    public int getCount() {
        return count;
    }
}
