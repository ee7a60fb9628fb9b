/*
 * Parcels a type, name and probability in that order. Type and probability get a 0/1 flag before
 * their value, while name relies on writeString and readString to carry null themselves.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class ImageLogoInfo(var type: Int ?,
                         var name: String ?,
                         var probability: Float?): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type!!)
        }
        dest.writeString(name)
        if (probability == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(probability!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<ImageLogoInfo> {
        override fun createFromParcel(parcel: Parcel): ImageLogoInfo {
            // Each nullable read first takes its flag int. For example, a null type with
            // probability 0.8 reads as flag 0, then name, then flag 1, then the float.
            val type = if (parcel.readInt() == 0) null else  parcel.readInt()
            val name = parcel.readString()
            val probability = if (parcel.readInt() == 0) null else  parcel.readFloat()

            return ImageLogoInfo(type,name,probability)
        }

        override fun newArray(size: Int): Array<ImageLogoInfo?> {
            return arrayOfNulls(size)
        }
    }


}
