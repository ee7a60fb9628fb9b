/*
 * Checks that each Detect result model writes itself to a Parcel and reads back equal. The cases
 * include null fields, empty lists and lists holding items with null fields. Equality rests on the
 * models' equals. A trailing marker checks that each read consumes exactly the bytes its write
 * produced.
 */
package com.altevex.flower

import android.os.Parcel
import android.os.Parcelable
import com.altevex.flower.model.DetectBankData
import com.altevex.flower.model.DetectBankResult
import com.altevex.flower.model.DetectDriverData
import com.altevex.flower.model.DetectDriverWords
import com.altevex.flower.model.DetectIDData
import com.altevex.flower.model.DetectIDWords
import com.altevex.flower.model.DetectPlantData
import com.altevex.flower.model.DetectQRCode
import com.altevex.flower.model.DetectQRData
import com.altevex.flower.model.DetectWordData
import com.altevex.flower.model.DetectWordItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelParcelTest {
    /**
     * For each value, the model is written, the int 42 is appended, the parcel is rewound to 0,
     * and the model is recreated through its creator and compared. If createFromParcel read fewer
     * or more bytes than writeToParcel wrote, the following readInt would start at the wrong place
     * and would not normally return 42.
     */
    private fun <T : Parcelable> assertRoundTrips(creator: Parcelable.Creator<T>, vararg values: T) {
        for (value in values) {
            val parcel = Parcel.obtain()
            value.writeToParcel(parcel, 0)
            parcel.writeInt(42)
            parcel.setDataPosition(0)
            assertEquals(value, creator.createFromParcel(parcel))
            // Each model reads exactly what it wrote.
            assertEquals(42, parcel.readInt())
            // The parcel goes back to the pool only when both assertions pass; a failing assertion
            // throws before this line.
            parcel.recycle()
        }
    }

    @Test
    fun resultModelsSurviveAParcelWithNullsAndEmptyLists() {
        // One non-null word item is shared by several models, so each of them covers a filled
        // field next to null ones.
        val words = DetectWordItem("张三")
        assertRoundTrips(DetectBankData, DetectBankData(null), DetectBankData(DetectBankResult(null, "6222 0000")))
        assertRoundTrips(DetectPlantData, DetectPlantData(null), DetectPlantData(mutableListOf()))
        assertRoundTrips(
            DetectWordData, DetectWordData(null, null), DetectWordData(mutableListOf(), 0),
            DetectWordData(mutableListOf(DetectWordItem(null), words), 2)
        )
        assertRoundTrips(
            DetectQRData, DetectQRData(null), DetectQRData(mutableListOf()),
            DetectQRData(mutableListOf(DetectQRCode(null, null), DetectQRCode("QR_CODE", mutableListOf()), DetectQRCode("QR_CODE", mutableListOf("a", "b"))))
        )
        assertRoundTrips(
            DetectIDData, DetectIDData(null), DetectIDData(DetectIDWords(words, null, null, null, null, null)),
            DetectIDData(DetectIDWords(null, null, null, null, null, words))
        )
        assertRoundTrips(
            DetectDriverData, DetectDriverData(DetectDriverWords(null, null, null, null, null, null, null, null, null, null)),
            DetectDriverData(DetectDriverWords(words, null, null, null, null, null, null, null, DetectWordItem("6年"), null))
        )
    }
}
