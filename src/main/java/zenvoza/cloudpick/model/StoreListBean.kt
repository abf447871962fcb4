/*
 * Holds a store-list result with message, code and success flag; each store entry may be null and
 * carries an address, name, id and optional location.
 */
package zenvoza.cloudpick.model

data class StoreListBean(
    var message: String? = "",
    var code: String? = "",
    var storeList: List<Store?>? = ArrayList(),
    var success: Boolean? = false
) {
    data class Store(
        var address: String? = null,
        var name: String? = null,
        var storeId: String? = "",
        var storeLocation: StoreLocation? = null
    ) {
        /**
         * Coordinates are kept as strings, so callers must parse them and handle null values.
         */
        data class StoreLocation(
            var latitude: String? = null,
            var longitude: String? = null
        )
    }
}
