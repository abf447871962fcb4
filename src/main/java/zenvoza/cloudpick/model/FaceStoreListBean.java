package zenvoza.cloudpick.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Stores that take face payment.
 */
public class FaceStoreListBean {

    private String code;
    private String message;
    private List<StoreListBean> storeList;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<StoreListBean> getStoreList() {
        return storeList;
    }

    /**
     * A store row. status is this face's binding state there: "00" binding, "01" failed,
     * "02" bound. selected and itemType are kept by the app; item type 0 is a selectable store.
     */
    public static class StoreListBean implements MultiItemEntity {

        private String storeId;
        private String name;
        private String address;
        private String latitude;
        private String longitude;
        private String status;
        private boolean selected;
        private int itemType;

        public String getStoreId() {
            return storeId;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
