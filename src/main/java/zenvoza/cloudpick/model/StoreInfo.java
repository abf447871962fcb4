package zenvoza.cloudpick.model;

import java.io.Serializable;

/**
 * Holder of the store record used by the store list and detail screens.
 */
public class StoreInfo {

    /**
     * A store. name is "Name (Abbreviation)"; addressMapUrl opens the store on a map.
     */
    public static class Info implements Serializable {

        private String name;
        private String address;
        private String imageUrl;
        private String latitude;
        private String longitude;
        private String addressMapUrl;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAddressMapUrl() {
            return addressMapUrl;
        }
    }
}
