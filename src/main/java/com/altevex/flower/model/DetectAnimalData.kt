/*
 * Wraps an optional list of DetectAnimalResult items and writes it to a Parcel as a presence flag,
 * a count, and then each item in list order. createFromParcel reads the same sequence back.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class DetectAnimalData(
        var result: MutableList<DetectAnimalResult>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Leading flag: 0 for a null list, 1 when the size and items follow
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(result!!.size)
            for (i in 0 until result!!.size) {
                result!![i].writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectAnimalData> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them. For two items the parcel
         * holds 1, 2, then the score and name of each; a null list leaves only the 0 flag.
         */
        override fun createFromParcel(parcel: Parcel): DetectAnimalData {
            val hasResult = parcel.readInt() != 0
            return DetectAnimalData(
                    if (hasResult) {
                        val size = parcel.readInt()
                        mutableListOf<DetectAnimalResult>().apply {
                            for (i in 0 until size) {
                                add(DetectAnimalResult.createFromParcel(parcel))
                            }
                        }
                    } else {
                        null
                    }
            )
        }

        override fun newArray(size: Int): Array<DetectAnimalData?> {
            return arrayOfNulls(size)
        }
    }
}
