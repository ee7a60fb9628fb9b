/*
 * Parcelable holder of an optional count and an optional list of ImageFeature entries. Each
 * nullable value is preceded by a 0/1 presence int. The list also carries its size, followed by
 * each element written by that element's own writeToParcel.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class ImageDetectData(
        var result_num: Int?,
        var result: List<ImageFeature>?
):Parcelable {
    companion object CREATOR : Parcelable.Creator<ImageDetectData> {
        override fun createFromParcel(parcel: Parcel): ImageDetectData {
            return ImageDetectData(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else ArrayList<ImageFeature>().apply {
                        // The size is read once, when the range is built, so it is consumed before
                        // the first element. A two-item list reads flag 1, size 2, then two
                        // ImageFeature records.
                        for (index in 0 until parcel.readInt()) {
                            add(ImageFeature.CREATOR.createFromParcel(parcel))
                        }
                    })
        }

        override fun newArray(size: Int): Array<ImageDetectData?> = arrayOfNulls(size)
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
