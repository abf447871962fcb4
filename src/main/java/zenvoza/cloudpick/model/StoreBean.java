package zenvoza.cloudpick.model;

import java.util.List;

/**
 * Stores offered in the goods browser's store picker.
 */
public class StoreBean {

    private List<GsdStoreListBean> gsdStoreList;

    public List<GsdStoreListBean> getGsdStoreList() {
        return gsdStoreList;
    }

    public static class GsdStoreListBean {

        private String storeId;
        private String storeName;

        public String getStoreId() {
            return storeId;
        }

        /** The store spinner shows this text. */
        @Override
        public String toString() {
            return storeName;
        }
    }
}
