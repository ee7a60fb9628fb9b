/*
 * Holds a score string and a name string and writes them to a Parcel in that order.
 */
package com.altevex.flower.model

import android.os.Parcel
import android.os.Parcelable

data class DetectAnimalResult(
    var score: String,
    var name: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(score)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetectAnimalResult> {
        override fun createFromParcel(parcel: Parcel): DetectAnimalResult {
            // Reads score, then name. Each readString result is asserted non-null, so a null
            // string in the parcel here throws.
            return DetectAnimalResult(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DetectAnimalResult?> {
            return arrayOfNulls(size)
        }
    }
}
