package zenvoza.cloudpick.model;

import java.io.Serializable;

/**
 * A reward that points buy. score is its price in points; num of totalNum have been taken.
 * content is either "#" followed by an image URL or text.
 */
public class IntegralProductBean implements Serializable {

    private String productId;
    private String productName;
    private String productTitle;
    private String productDesc;
    private String content;
    private String indexImg;
    private int score;
    private String toDate;
    private int totalNum;
    private int num;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getContent() {
        return content;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public int getScore() {
        return score;
    }

    public String getToDate() {
        return toDate;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getNum() {
        return num;
    }
}
