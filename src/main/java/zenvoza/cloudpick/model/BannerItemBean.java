package zenvoza.cloudpick.model;

/**
 * One home banner: the image to show and the page a tap opens (empty for none).
 */
public class BannerItemBean {

    private String img;
    private String linkUrl;

    public String getImg() {
        return img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
