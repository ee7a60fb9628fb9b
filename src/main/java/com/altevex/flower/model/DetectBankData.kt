/*
 * Wraps an optional DetectBankResult and parcels it as a presence flag followed, when present, by
 * the result's own fields, handing both writing and reading to DetectBankResult.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class DetectBankData(
    var result: DetectBankResult?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Leading flag: 0 for a null result, 1 when the result follows
        if (result == null) {
            parcel.writeInt(0)
        } else{
            parcel.writeInt(1)
            result!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectBankData> {
        override fun createFromParcel(parcel: Parcel): DetectBankData {
            // Any nonzero flag counts as present, and the result is read only then, so a 0 flag
            // leaves the parcel position just after the flag.
            val hasResult = parcel.readInt() != 0
            return DetectBankData(
                result = if (hasResult) {
                    DetectBankResult.createFromParcel(parcel)
                } else{
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<DetectBankData?> {
            return arrayOfNulls(size)
        }
    }
}
