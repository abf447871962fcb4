package zenvoza.cloudpick.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of a store category's goods; also carries the cart to the cart detail screen.
 */
public class ShopListBean implements Parcelable {

    private List<Goods> goodsList;

    public ShopListBean() {
    }

    protected ShopListBean(Parcel in) {
        goodsList = in.createTypedArrayList(Goods.CREATOR);
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(goodsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShopListBean> CREATOR = new Creator<ShopListBean>() {
        @Override
        public ShopListBean createFromParcel(Parcel in) {
            return new ShopListBean(in);
        }

        @Override
        public ShopListBean[] newArray(int size) {
            return new ShopListBean[size];
        }
    };

    /**
     * A goods of the store. goodsNum is how many the user has in the cart; status is "ON_SELL",
     * "OFF_SELL" or "EMPTY_STOCK"; prices are decimal text. A goods is written into a Parcel
     * field by field (ShopClassifyListBean writes it inline and reads it back through CREATOR).
     */
    public static class Goods implements Parcelable {

        private String goodsId;
        private String onSellGoodsId;
        private String storeId;
        private String goodsName;
        private String price;
        private String goodsDiscountAmt;
        private int goodsNum;
        private Integer inventory;
        private int saleCount;
        private String status;
        private List<String> tags;

        protected Goods(Parcel in) {
            goodsId = in.readString();
            onSellGoodsId = in.readString();
            storeId = in.readString();
            goodsName = in.readString();
            price = in.readString();
            goodsDiscountAmt = in.readString();
            goodsNum = in.readInt();
            inventory = in.readInt() != 0 ? in.readInt() : null;
            saleCount = in.readInt();
            status = in.readString();
            tags = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goodsId);
            dest.writeString(onSellGoodsId);
            dest.writeString(storeId);
            dest.writeString(goodsName);
            dest.writeString(price);
            dest.writeString(goodsDiscountAmt);
            dest.writeInt(goodsNum);
            // A null inventory writes 0 alone; otherwise 1, then the value.
            if (inventory != null) {
                dest.writeInt(1);
                dest.writeInt(inventory);
            } else {
                dest.writeInt(0);
            }
            dest.writeInt(saleCount);
            dest.writeString(status);
            dest.writeStringList(tags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Goods> CREATOR = new Creator<Goods>() {
            @Override
            public Goods createFromParcel(Parcel in) {
                return new Goods(in);
            }

            @Override
            public Goods[] newArray(int size) {
                return new Goods[size];
            }
        };

        public String getGoodsId() {
            return goodsId;
        }

        public String getOnSellGoodsId() {
            return onSellGoodsId;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPrice() {
            return price;
        }

        public String getGoodsDiscountAmt() {
            return goodsDiscountAmt;
        }

        public void setGoodsDiscountAmt(String goodsDiscountAmt) {
            this.goodsDiscountAmt = goodsDiscountAmt;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public Integer getInventory() {
            return inventory;
        }

        public int getSaleCount() {
            return saleCount;
        }

        public String getStatus() {
            return status;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}
