package zenvoza.cloudpick.utils.http;

/**
 * The server's usual reply: {"code": "0000", "message": ..., "success": true, "data": ...}.
 * A code of "0000" means success. getResult gives the reply's whole JSON text.
 */
public class Response<T> {
    private String code;
    private String message;
    private boolean success;
    private T data;
    /** Set by Requests, not read from the JSON. */
    private transient String result;

    public Response() {
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    void setResult(String result) {
        this.result = result;
    }
}
