package zenvoza.cloudpick.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's registered faces.
 */
public class UserFaceBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One face photo and the stores it is bound to. itemType is kept by the app: 0 a face, 1 the
     * trailing "add" tile.
     */
    public static class DataBean implements MultiItemEntity, Serializable {

        private String resourceId;
        private String resourceUrl;
        private String fileName;
        private List<ResourceStoreListBean> resourceStoreList;
        private int itemType;

        public String getResourceId() {
            return resourceId;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public List<ResourceStoreListBean> getResourceStoreList() {
            return resourceStoreList;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * This face's binding in one store: status "00" binding, "01" failed, "02" bound.
         */
        public static class ResourceStoreListBean implements Serializable {

            private String storeId;
            private String status;

            public String getStoreId() {
                return storeId;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
