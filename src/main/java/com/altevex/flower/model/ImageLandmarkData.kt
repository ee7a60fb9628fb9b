/*
 * Parcels a nullable count, then one non-null ImageLandmarkInfo, which writes its own fields into
 * the same Parcel right after the count.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class ImageLandmarkData(var result_num: Int ?,
                             var result: ImageLandmarkInfo): Parcelable {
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
        result.writeToParcel(dest,flags)
    }

    companion object CREATOR : Parcelable.Creator<ImageLandmarkData> {
        override fun createFromParcel(parcel: Parcel): ImageLandmarkData {
            // Argument evaluation order fixes the read order. The flag and the optional count are
            // read before the nested info reads its fields, and reversing them would misalign the
            // stream.
            return ImageLandmarkData(if (parcel.readInt() == 0) null else parcel.readInt(), ImageLandmarkInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ImageLandmarkData?> {
            return arrayOfNulls(size)
        }
    }
}
