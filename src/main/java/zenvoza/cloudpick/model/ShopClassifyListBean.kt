/*
 * Holds a three-level category tree, with a response code and success flag, and converts it to and
 * from an Android Parcel. ShopClassifyListBean owns a nullable list of CatalogInfo, each
 * CatalogInfo owns a list of CatalogInfos, and each CatalogInfos owns a list of CatalogInfo_2.
 * Each writeToParcel writes its own fields and then hands each child to the child's writeToParcel;
 * each parcel constructor reads back in the same order through the child's CREATOR. Nullable Ints,
 * Longs, Booleans and lists are preceded by a 1/0 presence int, while Strings go through Parcel's
 * own writeString/readString. Read and write sequences must stay in lockstep: changing a field on
 * one side only shifts every later read.
 */
package zenvoza.cloudpick.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Top of the tree. Its parcel form is the catalog list (presence flag, size, then a flag and the
 * data for each item), then code, then success. Every field is nullable with a null default, so a
 * default instance writes an absent-list flag, a null code and an absent-success flag.
 */
data class ShopClassifyListBean(var catalogInfos: List<CatalogInfo?>? = null, var code: String? = null, var success: Boolean? = null) : Parcelable {
    /**
     * First-level node. Unlike the nested classes, carList has no default, so callers must always
     * pass a map, and the map travels with the node when it is parcelled. isChecked is a non-null
     * Boolean and is written as 1 or 0 with no presence flag.
     */
    data class CatalogInfo(
            var isChecked: Boolean = false,
            var bannerPicId: String? = null,
            var cataId: String? = null,
            var cataName: String? = null,
            var catalogInfos: List<CatalogInfos?>? = null,
            var isLeaf: Int? = null,
            var level: Int? = null,
            var smallPic: String? = null,
            var smallPicId: String? = null,
            var storeId: String? = null,
            var timestamp: Long? = null,
            var carList: HashMap<String, ShopListBean.Goods>) : Parcelable {
        /**
         * Each argument expression consumes values from the parcel as it is evaluated, so the
         * order of these arguments is the wire format and must match writeToParcel exactly.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // The size comes right after the presence flag and also presizes the list. A
                    // size of 0 gives an empty list, which stays distinct from a null list.
                    val size = parcel.readInt()
                    ArrayList<CatalogInfos?>(size).apply {
                        repeat(size) {
                            // A per-element flag of 0 restores a null entry. A flag of 1 means
                            // CatalogInfos data follows, and its CREATOR consumes that data.
                            add(if (parcel.readInt() != 0) CatalogInfos.CREATOR.createFromParcel(parcel) else null)
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readInt().let { size ->
                    HashMap<String, ShopListBean.Goods>(size).apply {
                        // The map has no presence flag: a size int comes first, followed by that
                        // many key/Goods pairs.
                        repeat(size) {
                            // Keys were written from non-null map keys, so the !! holds for data
                            // produced by writeToParcel. The Goods bytes are consumed by Goods'
                            // own CREATOR.
                            put(parcel.readString()!!, ShopListBean.Goods.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
        ) {
        }

        /**
         * Example: with catalogInfos = [X, null], isLeaf null and level 2, after isChecked and
         * three strings this writes 1, 2, 1, X's fields, 0, then 0 for isLeaf, then 1, 2 for
         * level, and then the remaining fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isChecked) 1 else 0)
            parcel.writeString(bannerPicId)
            parcel.writeString(cataId)
            parcel.writeString(cataName)
            // The property is copied into a local so the non-null smart cast holds inside the
            // block, because a var property cannot be smart cast.
            val catalogInfos = this.catalogInfos
            if (catalogInfos != null) {
                parcel.writeInt(1)
                parcel.writeInt(catalogInfos.size)
                for (item in catalogInfos) {
                    if (item != null) {
                        parcel.writeInt(1)
                        // Children are always written with flags 0, whatever flags the caller
                        // passed in.
                        item.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            } else {
                parcel.writeInt(0)
            }
            val isLeaf = this.isLeaf
            if (isLeaf != null) {
                parcel.writeInt(1)
                parcel.writeInt(isLeaf)
            } else {
                parcel.writeInt(0)
            }
            val level = this.level
            if (level != null) {
                parcel.writeInt(1)
                parcel.writeInt(level)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(smallPic)
            parcel.writeString(smallPicId)
            parcel.writeString(storeId)
            val timestamp = this.timestamp
            if (timestamp != null) {
                parcel.writeInt(1)
                parcel.writeLong(timestamp)
            } else {
                parcel.writeInt(0)
            }
            // carList is non-null, so it gets no presence flag. HashMap iteration order is
            // unspecified, but the reader rebuilds the map by key, so order does not affect the
            // result.
            parcel.writeInt(carList.size)
            carList.forEach {
                parcel.writeString(it.key)
                it.value.writeToParcel(parcel, 0)
            }
        }

        /**
         * 0 declares no special contents such as file descriptors in the flattened form.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The name CREATOR lets Android find it as the class's static CREATOR field when
         * unparcelling. Parents also call it directly for their nested items.
         */
        companion object CREATOR : Parcelable.Creator<CatalogInfo> {
            override fun createFromParcel(parcel: Parcel): CatalogInfo {
                return CatalogInfo(parcel)
            }

            /**
             * Returns an all-null array of the requested size for the caller to fill.
             */
            override fun newArray(size: Int): Array<CatalogInfo?> {
                return arrayOfNulls(size)
            }
        }


        /**
         * Second-level node. Its layout matches CatalogInfo up to level, then inserts pCataId
         * before smallPic and has no carList, so neither class can read the other's data.
         */
        data class CatalogInfos(
                var isChecked: Boolean = false,
                var bannerPicId: String? = null,
                var cataId: String? = null,
                var cataName: String? = null,
                var catalogInfos: List<CatalogInfo_2?>? = null,
                var isLeaf: Int? = null,
                var level: Int? = null,
                var pCataId: String? = null,
                var smallPic: String? = null,
                var smallPicId: String? = null,
                var storeId: String? = null,
                var timestamp: Long? = null) : Parcelable {
            /**
             * Mirrors writeToParcel below. The four readString calls after level fill pCataId,
             * smallPic, smallPicId and storeId, in that order.
             */
            constructor(parcel: Parcel) : this(
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        ArrayList<CatalogInfo_2?>(size).apply {
                            repeat(size) {
                                // The same per-element null flag as the parent, here decoded
                                // through CatalogInfo_2's CREATOR.
                                add(if (parcel.readInt() != 0) CatalogInfo_2.CREATOR.createFromParcel(parcel) else null)
                            }
                        }
                    } else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readLong() else null

            ) {
            }

            override fun describeContents(): Int {
                return 0
            }



            /**
             * Follows the parent's scheme: Strings written directly, nullable Int and Long behind
             * a 1/0 flag, and the list behind a flag, then a size, then a flag for each item.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (isChecked) 1 else 0)
                parcel.writeString(bannerPicId)
                parcel.writeString(cataId)
                parcel.writeString(cataName)
                val catalogInfos = this.catalogInfos
                if (catalogInfos != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(catalogInfos.size)
                    for (item in catalogInfos) {
                        if (item != null) {
                            parcel.writeInt(1)
                            item.writeToParcel(parcel, 0)
                        } else {
                            parcel.writeInt(0)
                        }
                    }
                } else {
                    parcel.writeInt(0)
                }
                val isLeaf = this.isLeaf
                if (isLeaf != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(isLeaf)
                } else {
                    parcel.writeInt(0)
                }
                val level = this.level
                if (level != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(level)
                } else {
                    parcel.writeInt(0)
                }
                // pCataId is written here, between level and smallPic, to match the first of the
                // four strings the constructor reads after level.
                parcel.writeString(pCataId)
                parcel.writeString(smallPic)
                parcel.writeString(smallPicId)
                parcel.writeString(storeId)
                val timestamp = this.timestamp
                if (timestamp != null) {
                    parcel.writeInt(1)
                    parcel.writeLong(timestamp)
                } else {
                    parcel.writeInt(0)
                }
            }

            companion object CREATOR : Parcelable.Creator<CatalogInfos> {
                override fun createFromParcel(parcel: Parcel): CatalogInfos {
                    return CatalogInfos(parcel)
                }

                override fun newArray(size: Int): Array<CatalogInfos?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Leaf level. It has no isChecked and no child list, so its parcel form starts
             * directly with bannerPicId.
             */
            data class CatalogInfo_2(
                    var bannerPicId: String? = null,
                    var cataId: String? = null,
                    var cataName: String? = null,
                    var isLeaf: Int? = null,
                    var level: Int? = null,
                    var pCataId: String? = null,
                    var smallPic: String? = null,
                    var smallPicId: String? = null,
                    var storeId: String? = null,
                    var timestamp: Long? = null) : Parcelable {
                /**
                 * Reads three strings, two flagged Ints, four strings and a flagged Long, which is
                 * the same sequence writeToParcel emits.
                 */
                constructor(parcel: Parcel) : this(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) parcel.readInt() else null,
                        if (parcel.readInt() != 0) parcel.readInt() else null,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) parcel.readLong() else null) {
                }

                // Printed under the name "CatalogInfo"
                override fun toString(): String {
                    // Replaces only the generated text; equals, hashCode and copy remain the
                    // data-class versions over all ten fields.
                    return "CatalogInfo(bannerPicId=$bannerPicId, cataId=$cataId, cataName=$cataName, isLeaf=$isLeaf, level=$level, pCataId=$pCataId, smallPic=$smallPic, smallPicId=$smallPicId, storeId=$storeId, timestamp=$timestamp)"
                }

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Example: with isLeaf 1, level null and timestamp 5, this writes the three
                 * strings, then 1, 1, then 0, then four strings, then 1 and 5 as a long.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(bannerPicId)
                    parcel.writeString(cataId)
                    parcel.writeString(cataName)
                    val isLeaf = this.isLeaf
                    if (isLeaf != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(isLeaf)
                    } else {
                        parcel.writeInt(0)
                    }
                    val level = this.level
                    if (level != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(level)
                    } else {
                        parcel.writeInt(0)
                    }
                    parcel.writeString(pCataId)
                    parcel.writeString(smallPic)
                    parcel.writeString(smallPicId)
                    parcel.writeString(storeId)
                    val timestamp = this.timestamp
                    if (timestamp != null) {
                        parcel.writeInt(1)
                        parcel.writeLong(timestamp)
                    } else {
                        parcel.writeInt(0)
                    }
                }

                companion object CREATOR : Parcelable.Creator<CatalogInfo_2> {
                    override fun createFromParcel(parcel: Parcel): CatalogInfo_2 {
                        return CatalogInfo_2(parcel)
                    }

                    override fun newArray(size: Int): Array<CatalogInfo_2?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * Reads the catalog list, then code, then success, matching the order writeToParcel writes
     * them.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<CatalogInfo?>(size).apply {
                    repeat(size) {
                        add(if (parcel.readInt() != 0) CatalogInfo.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * success is stored as a flag plus a value: null writes 0, true writes 1 then 1, and false
     * writes 1 then 0. The constructor turns the second int back into a Boolean only when the
     * first int is nonzero.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val catalogInfos = this.catalogInfos
        if (catalogInfos != null) {
            parcel.writeInt(1)
            parcel.writeInt(catalogInfos.size)
            for (item in catalogInfos) {
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(code)
        val success = this.success
        if (success != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (success) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * The platform finds this through the static CREATOR field to rebuild a whole tree, and the
     * rebuild recurses into each level's CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ShopClassifyListBean> {
        override fun createFromParcel(parcel: Parcel): ShopClassifyListBean {
            return ShopClassifyListBean(parcel)
        }

        override fun newArray(size: Int): Array<ShopClassifyListBean?> {
            return arrayOfNulls(size)
        }
    }
}
