/*
 * Parcels a single landmark string. The reader asserts non-null with !!, so a parcel whose string
 * reads back as null throws instead of building an object.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class ImageLandmarkInfo(var landmark: String): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(landmark)
    }

    companion object CREATOR : Parcelable.Creator<ImageLandmarkInfo> {
        override fun createFromParcel(parcel: Parcel): ImageLandmarkInfo {
            return ImageLandmarkInfo(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ImageLandmarkInfo?> {
            return arrayOfNulls(size)
        }
    }
}
