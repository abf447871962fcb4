package zenvoza.cloudpick.model;

/**
 * Reply of a face upload: the stored resource's id and value (its file name).
 */
public class UploadFaceBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String resourceId;
        private String resourceValue;

        public String getResourceId() {
            return resourceId;
        }

        public String getResourceValue() {
            return resourceValue;
        }
    }
}
