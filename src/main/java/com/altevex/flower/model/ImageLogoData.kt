/*
 * Parcels a nullable count and a nullable list of ImageLogoInfo, each guarded by a 0/1 presence
 * flag. The list also writes its length, which tells the reader how many items to rebuild.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class ImageLogoData(var result_num: Int ?,
                         var result: List<ImageLogoInfo> ?): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (result_num == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(result_num!!)
        }

        if (result == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For a two-item list the layout is flag 1, then size 2, then each item's own fields
            // back to back.
            dest.writeInt(result!!.size)
            for (string in result!!)
            {
                string.writeToParcel(dest,flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ImageLogoData> {
        override fun createFromParcel(parcel: Parcel): ImageLogoData {
            val result_num = if (parcel.readInt() == 0) null else parcel.readInt()
            var result:List<ImageLogoInfo> ?= null
            if (parcel.readInt() != 0)
            {
                result = mutableListOf()
                // Reads exactly the written number of items. An empty list comes back as an empty
                // list rather than null, because its flag was written as 1.
                repeat(parcel.readInt()){
                    val data = ImageLogoInfo.CREATOR.createFromParcel(parcel)
                    result.add(data)
                }
            }
            return ImageLogoData(result_num,result)
        }

        override fun newArray(size: Int): Array<ImageLogoData?> {
            return arrayOfNulls(size)
        }
    }

}
