package zenvoza.cloudpick.model;

/**
 * Upload grant for a face photo: the storage bucket and region to put it in and the authorization
 * header for the upload.
 */
public class IconSignInfoBean {

    public boolean success;
    private String bucket;
    private String region;
    private String authorization;
    private String message;

    public String getBucket() {
        return bucket;
    }

    public String getRegion() {
        return region;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getMessage() {
        return message;
    }
}
