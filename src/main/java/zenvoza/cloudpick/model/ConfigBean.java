package zenvoza.cloudpick.model;

/**
 * App configuration from the server. cloudCfgList.imgHost is the host goods images are loaded from.
 */
public class ConfigBean {

    private String code;
    private CloudCfgListBean cloudCfgList;

    public String getCode() {
        return code;
    }

    public CloudCfgListBean getCloudCfgList() {
        return cloudCfgList;
    }

    public static class CloudCfgListBean {

        private String imgHost;

        public String getImgHost() {
            return imgHost;
        }
    }
}
