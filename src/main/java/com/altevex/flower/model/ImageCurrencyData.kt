/*
 * Parcelable wrapper holding an optional count and one ImageCurrencyInfo, so the pair can be
 * passed between Android components. writeToParcel emits a presence flag, then the count only if
 * it is present, then hands the same parcel to the info; createFromParcel must read in exactly
 * that order.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class ImageCurrencyData(
        var result_num: Int?,
        var result: ImageCurrencyInfo
):Parcelable {
    companion object CREATOR : Parcelable.Creator<ImageCurrencyData> {
        override fun createFromParcel(parcel: Parcel): ImageCurrencyData {
            return ImageCurrencyData(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    ImageCurrencyInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ImageCurrencyData?> = arrayOfNulls(size)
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
        result.writeToParcel(dest, flags)
    }
}
