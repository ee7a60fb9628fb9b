/*
 * Moves a score, root, keyword and a nested BaiKeInfo through a Parcel, writing and reading the
 * fields in one fixed order. Each nullable non-string field is preceded by an int flag: 0 means
 * null and 1 means a value follows. The flag tells the reader whether to read that value.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class ImageFeature(var score: Float?,
                        var root: String?,
                        var baike_info: BaiKeInfo?,
                        var keyword : String?): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match createFromParcel exactly. For example, a null score
        // writes only 0, and the reader then skips readFloat.
        if (score == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(score!!)
        }
        dest.writeString(root)
        if (baike_info == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            baike_info!!.writeToParcel(dest, flags)
        }
        dest.writeString(keyword)
    }

    companion object CREATOR : Parcelable.Creator<ImageFeature> {
        override fun createFromParcel(parcel: Parcel): ImageFeature {
            val score = if (parcel.readInt() == 0) null else  parcel.readFloat()
            val root = parcel.readString()
            val baikeInfoFlag = parcel.readInt()
            val baikeInfo =  if (baikeInfoFlag == 0) null else  BaiKeInfo.CREATOR.createFromParcel(parcel)
            val keyword = parcel.readString()
            return ImageFeature(score, root, baikeInfo, keyword )
        }

        override fun newArray(size: Int): Array<ImageFeature?> {
            return arrayOfNulls(size)
        }
    }
}
