/*
 * Carries a driving licence reply through a Parcel. DetectDriverData writes its one words_result,
 * and DetectDriverWords writes the ten fields of the licence, each of which may be null. Every
 * createFromParcel reads back in the order that its writeToParcel writes, so the two halves of
 * each type have to change together.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class DetectDriverData(
        var words_result: DetectDriverWords
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        words_result.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectDriverData> {
        override fun createFromParcel(parcel: Parcel): DetectDriverData {
            return DetectDriverData(DetectDriverWords.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<DetectDriverData?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * The licence's fields under the reply's own keys, read through the get functions.
 */
data class DetectDriverWords(
        private val 住址: DetectWordItem?,
        private val 准驾车型: DetectWordItem?,
        private val 至: DetectWordItem?,
        private val 出生日期: DetectWordItem?,
        private val 证号: DetectWordItem?,
        private val 初次领证日期: DetectWordItem?,
        private val 国籍: DetectWordItem?,
        private val 性别: DetectWordItem?,
        private val 有效期限: DetectWordItem?,
        private val 姓名: DetectWordItem?
) : Parcelable {
    fun get住址() = 住址
    fun get准驾车型() = 准驾车型
    fun get至() = 至
    fun get出生日期() = 出生日期
    fun get证号() = 证号
    fun get初次领证日期() = 初次领证日期
    fun get国籍() = 国籍
    fun get性别() = 性别
    fun get有效期限() = 有效期限
    fun get姓名() = 姓名

    /**
     * The list gives the order of the fields on the Parcel. writeParcelable records the class name
     * of each item, or a null marker for an item that is missing, so each of the ten fields costs
     * one entry even when it is absent.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(住址, 准驾车型, 至, 出生日期, 证号, 初次领证日期, 国籍, 性别, 有效期限, 姓名)
                .forEach { parcel.writeParcelable(it, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectDriverWords> {
        override fun createFromParcel(parcel: Parcel): DetectDriverWords {
            // List(10) must match the ten fields written above. The items are read in order, so
            // items[0] is the first field written and items[9] is the last; a field added on only
            // one side would shift every field after it.
            val items = List(10) { parcel.readParcelable<DetectWordItem>(DetectWordItem::class.java.classLoader) }
            return DetectDriverWords(items[0], items[1], items[2], items[3], items[4], items[5], items[6], items[7], items[8], items[9])
        }

        override fun newArray(size: Int): Array<DetectDriverWords?> {
            return arrayOfNulls(size)
        }
    }
}
