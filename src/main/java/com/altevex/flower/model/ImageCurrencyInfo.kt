/*
 * Parcelable holder of four currency strings, written and read as four consecutive strings in one
 * fixed order.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class ImageCurrencyInfo(
        var currencyName: String,
        var currencyCode: String,
        var year: String,
        var currencyDenomination: String
):Parcelable {
    companion object CREATOR : Parcelable.Creator<ImageCurrencyInfo> {
        override fun createFromParcel(parcel: Parcel): ImageCurrencyInfo {
            // Arguments bind by position, so the read order must match writeToParcel: name, code,
            // year, denomination. Swapping either side silently mixes up the fields.
            return ImageCurrencyInfo(parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ImageCurrencyInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currencyName)
        dest.writeString(currencyCode)
        dest.writeString(year)
        dest.writeString(currencyDenomination)
    }
}
