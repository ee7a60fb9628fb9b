/*
 * Parcelable record for one dish result whose fields may all be null. Strings are written
 * directly. The Boolean, the Float and the nested BaiKeInfo each get a 0/1 presence int before
 * their value. createFromParcel reads them back in the same sequence.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class ImageDishInfo(
        var calorie: String?,
        var name: String?,
        var has_calorie: Boolean?,
        var probability: Float?,
        var baike_info: BaiKeInfo?  // 菜品百科信息
):Parcelable {
    companion object CREATOR : Parcelable.Creator<ImageDishInfo> {
        override fun createFromParcel(parcel: Parcel): ImageDishInfo {
            return ImageDishInfo(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else BaiKeInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ImageDishInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(calorie)
        dest.writeString(name)
        if (has_calorie == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean is stored as an int, 1 for true and 0 for false, and read back as true
            // when nonzero. So true writes 1, 1, and null writes a single 0.
            dest.writeInt(if (has_calorie!!) 1 else 0)
        }
        if (probability == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(probability!!)
        }
        if (baike_info == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            baike_info!!.writeToParcel(dest, flags)
        }
    }
}
