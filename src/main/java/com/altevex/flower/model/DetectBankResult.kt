/*
 * Carries a recognised bank card, its bank's name and its number, through a Parcel, and either may
 * be null.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class DetectBankResult(
    var bank_name: String?,
    var bank_card_number: String?
) : Parcelable {
    /**
     * Writes bank_name, then bank_card_number; createFromParcel reads the two strings back in that
     * same order, so the two methods have to change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bank_name)
        parcel.writeString(bank_card_number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectBankResult> {
        override fun createFromParcel(parcel: Parcel): DetectBankResult {
            return DetectBankResult(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<DetectBankResult?> {
            return arrayOfNulls(size)
        }
    }
}
