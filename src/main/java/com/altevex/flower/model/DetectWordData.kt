/*
 * Carries OCR text lines through a Parcel: an optional list of DetectWordItem and an optional
 * count, each written behind its own presence flag. DetectWordItem is also the single field of the
 * ID and licence models.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Text lines of an OCR reply. As in the other models, a null list writes 0 and a present one
 * writes 1, its size, then each line.
 */
data class DetectWordData(
        var words_result: MutableList<DetectWordItem>?,
        var words_result_num: Int?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (words_result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(words_result!!.size)
            words_result!!.forEach { it.writeToParcel(parcel, flags) }
        }
        // The count follows the list on the Parcel. For example, two lines and a count of 2 write
        // 1, 2, the two strings, then 1, 2.
        if (words_result_num == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(words_result_num!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectWordData> {
        override fun createFromParcel(parcel: Parcel): DetectWordData {
            return DetectWordData(
                    if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                        DetectWordItem.createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<DetectWordData?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * One recognised line, or one field of a card.
 */
data class DetectWordItem(
        var words: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(words)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectWordItem> {
        override fun createFromParcel(parcel: Parcel): DetectWordItem {
            return DetectWordItem(parcel.readString())
        }

        override fun newArray(size: Int): Array<DetectWordItem?> {
            return arrayOfNulls(size)
        }
    }
}
