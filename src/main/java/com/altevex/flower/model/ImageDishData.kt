/*
 * Parcelable holder of an optional count and an optional list of ImageDishInfo results. The parcel
 * holds a presence flag and the count, then a presence flag, the list size and each dish in list
 * order.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class ImageDishData(
        var result_num: Int?,
        var result: List<ImageDishInfo>?
):Parcelable {
    companion object CREATOR : Parcelable.Creator<ImageDishData> {
        override fun createFromParcel(parcel: Parcel): ImageDishData {
            return ImageDishData(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else ArrayList<ImageDishInfo>().apply {
                        for (index in 0 until parcel.readInt()) {
                            add(ImageDishInfo.CREATOR.createFromParcel(parcel))
                        }
                    })
        }

        override fun newArray(size: Int): Array<ImageDishData?> = arrayOfNulls(size)
    }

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
        // A null list is stored as a single 0 and comes back as null, not as an empty list. An
        // empty list is stored as 1, 0 and comes back as an empty ArrayList.
        if (result == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(result!!.size)
            for (i in 0 until result!!.size) {
                result!![i].writeToParcel(dest, flags)
            }
        }
    }
}
