/*
 * Carries two link strings and a description, and writes all three to an Android Parcel, where any
 * of them may be null.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class BaiKeInfo(
    var baike_url: String?=null,
    var image_url: String?=null,
    var description: String?=null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baike_url)
        parcel.writeString(image_url)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaiKeInfo> {
        override fun createFromParcel(parcel: Parcel): BaiKeInfo {
            // Reads the three strings in the order writeToParcel wrote them, so a null field comes
            // back as null.
            return BaiKeInfo(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<BaiKeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
