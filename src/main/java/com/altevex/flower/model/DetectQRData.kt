/*
 * Carries the codes found in an image through a Parcel: an optional list of DetectQRCode, each of
 * which has a type and an optional list of texts. The list is written as a presence flag, then a
 * size, then each code in turn; each code writes its type and then its texts.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class DetectQRData(
        var codes_result: MutableList<DetectQRCode>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, a null list writes the single int 0, and a list of two codes writes 1, then
        // 2, then the two codes one after the other.
        if (codes_result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(codes_result!!.size)
            codes_result!!.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectQRData> {
        override fun createFromParcel(parcel: Parcel): DetectQRData {
            return DetectQRData(
                    if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                        DetectQRCode.createFromParcel(parcel)
                    })
        }

        override fun newArray(size: Int): Array<DetectQRData?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * One code found in the image: its kind and the texts it holds.
 */
data class DetectQRCode(
        var type: String?,
        var text: MutableList<String>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // writeStringList records null itself, as -1.
        parcel.writeStringList(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectQRCode> {
        override fun createFromParcel(parcel: Parcel): DetectQRCode {
            // createStringArrayList gives null when writeStringList wrote -1, so a null text list
            // stays null and an empty list stays empty.
            return DetectQRCode(parcel.readString(), parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<DetectQRCode?> {
            return arrayOfNulls(size)
        }
    }
}
