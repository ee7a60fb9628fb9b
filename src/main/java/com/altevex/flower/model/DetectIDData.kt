/*
 * Carries an identity card reply through a Parcel. DetectIDData wraps an optional DetectIDWords,
 * which holds six optional fields, and each createFromParcel reads its values back in the order
 * that its writeToParcel wrote them.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class DetectIDData(
        var words_result: DetectIDWords?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // words_result may be null; writeParcelable writes a null marker in that case, and
        // readParcelable then returns null, so no flag of its own is needed.
        parcel.writeParcelable(words_result, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectIDData> {
        override fun createFromParcel(parcel: Parcel): DetectIDData {
            return DetectIDData(parcel.readParcelable(DetectIDWords::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<DetectIDData?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * The card's fields under the reply's own keys. Each is private, so the get functions are the only
 * accessors; writeParcelable records a missing field itself.
 */
data class DetectIDWords(
        private val 姓名: DetectWordItem?,
        private val 公民身份号码: DetectWordItem?,
        private val 性别: DetectWordItem?,
        private val 出生: DetectWordItem?,
        private val 民族: DetectWordItem?,
        private val 住址: DetectWordItem?
) : Parcelable {
    fun get姓名() = 姓名
    fun get公民身份号码() = 公民身份号码
    fun get性别() = 性别
    fun get出生() = 出生
    fun get民族() = 民族
    fun get住址() = 住址

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(姓名, 公民身份号码, 性别, 出生, 民族, 住址).forEach { parcel.writeParcelable(it, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectIDWords> {
        override fun createFromParcel(parcel: Parcel): DetectIDWords {
            // The count of 6 must equal the six fields written. A null field comes back as null,
            // so a card with only a name and a number still reads six entries.
            val items = List(6) { parcel.readParcelable<DetectWordItem>(DetectWordItem::class.java.classLoader) }
            return DetectIDWords(items[0], items[1], items[2], items[3], items[4], items[5])
        }

        override fun newArray(size: Int): Array<DetectIDWords?> {
            return arrayOfNulls(size)
        }
    }
}
