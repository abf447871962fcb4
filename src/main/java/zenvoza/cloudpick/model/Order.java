package zenvoza.cloudpick.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvoza.cloudpick.enums.OrderState;

/**
 * One order. status is an OrderState code; take-out orders also carry the take-out orderStatus
 * and its statusDesc. Amounts are decimal text except unPaidAmt and score.
 */
public class Order {

    private String orderId;
    private String storeId;
    private String storeName;
    private String gmtCreate;
    private String orderType;
    private String status;
    private String orderStatus;
    private String statusDesc;
    private boolean tackOut;
    private String orderAmt;
    private String cardAmt;
    private String couponAmt;
    private String cashBack;
    private double unPaidAmt;
    private double score;
    private int count;
    private List<Goods> goodsList;
    private List<PayTypeListBean> payTypeList;
    private ArrayList<DiscountBean> orderDiscount;

    /**
     * Goods lines per combo, keyed by the combo discount's mktId. Filled by groupCombos().
     */
    public Map<String, ArrayList<Goods>> map = new HashMap<>();

    public String getOrderId() {
        return orderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getStatus() {
        return status;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public boolean isTackOut() {
        return tackOut;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getCardAmt() {
        return cardAmt;
    }

    public String getCouponAmt() {
        return couponAmt;
    }

    public String getCashBack() {
        return cashBack;
    }

    public double getUnPaidAmt() {
        return unPaidAmt;
    }

    public double getScore() {
        return score;
    }

    /**
     * Number of goods in the order.
     */
    public int getCount() {
        return count;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public List<PayTypeListBean> getPayTypeList() {
        return payTypeList;
    }

    public ArrayList<DiscountBean> getOrderDiscount() {
        return orderDiscount;
    }

    /**
     * An order still to be paid: not yet paid, or its payment timed out.
     */
    public boolean unPaid() {
        OrderState state = OrderState.getStatusEnum(status);
        return state == OrderState.INIT || state == OrderState.TIMEOUT;
    }

    /**
     * What the order costs after card and coupon discounts (orderAmt - cardAmt - couponAmt), with
     * two decimals. With withSymbol the currency sign comes first ("$12.50"), without it the plain
     * number ("12.50").
     */
    public String getDiscountPrice(boolean withSymbol) {
        float price = toFloat(orderAmt) - toFloat(cardAmt) - toFloat(couponAmt);
        String text = String.format("%.2f", price);
        return withSymbol ? "$" + text : text;
    }

    public int getGoodsImageCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    public String getGoodsImageUrl(int index) {
        return goodsList.get(index).getGoodsPhotoUrl();
    }

    /**
     * Fills map from the goods lines: each line goes under the mktId of every combo discount it
     * carries. Called once the order has been read.
     */
    public void groupCombos() {
        map = new HashMap<>();
        if (goodsList == null)
            return;
        for (Goods goods : goodsList) {
            if (goods.goodsDiscount == null)
                continue;
            for (DiscountBean discount : goods.goodsDiscount) {
                if (!discount.isCombo() || discount.mktId == null)
                    continue;
                ArrayList<Goods> group = map.get(discount.mktId);
                if (group == null) {
                    group = new ArrayList<>();
                    map.put(discount.mktId, group);
                }
                if (!group.contains(goods))
                    group.add(goods);
            }
        }
    }

    /**
     * An absent amount counts as zero.
     */
    private static float toFloat(String amount) {
        return TextUtils.isEmpty(amount) ? 0f : Float.parseFloat(amount);
    }

    /**
     * A payment made on the order; payType is a pay or refund code.
     */
    public static class PayTypeListBean {

        private String payType;

        public String getPayType() {
            return payType;
        }
    }
}
