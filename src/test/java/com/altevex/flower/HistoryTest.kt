/*
 * Drives the history pages under Robolectric. It saves rows straight through ResultHistoryDao,
 * then builds MainActivity or ResultHistoryAct and checks what they list and which screens they
 * start. save and category set up each test, and row reads a row that is already laid out.
 */
package com.altevex.flower

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altevex.flower.model.DetectAnimalResult
import com.altevex.flower.model.DetectPlantData
import com.altevex.flower.model.DetectWordData
import com.altevex.flower.model.DetectWordItem
import com.altevex.flower.model.db.ResultHistoryDao
import com.altevex.flower.model.db.ResultHistoryTableBean
import com.altevex.flower.v2.MainActivity
import java.text.SimpleDateFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rxhttp.wrapper.utils.GsonUtil

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The DAO is bound to the test application, so rows written here are the rows that
     * ResultHistoryAct reads.
     */
    private val dao = ResultHistoryDao(app)

    /**
     * The photo path is derived from the title, and the result is stored as JSON made by GsonUtil,
     * as the result column holds.
     */
    private fun save(type: Int, title: String, time: Long, result: Any) = dao.insertHistoryItem(ResultHistoryTableBean().also {
        it.localPath = "/photos/$title.jpg"
        it.title = title
        it.type = type
        it.result = GsonUtil.toJson(result)
        it.time = time
    })

    /**
     * setup runs the activity to its resumed state, so the list is filled and laid out before the
     * test reads it.
     */
    private fun category(type: Int) = Robolectric.buildActivity(
        ResultHistoryAct::class.java, Intent(app, ResultHistoryAct::class.java).putExtra(ResultHistoryAct.RESULT_TYPE, type)
    ).setup().get()

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and !! turns
     * that into an immediate failure.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun theHistoryTabShowsTenCategoriesThatOpenTheirLists() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 2 is the history tab. idle runs the pending fragment transaction, so the fragment
        // tagged "2" has a view before it is looked up.
        main.selectTab(2)
        shadowOf(Looper.getMainLooper()).idle()
        val tiles = main.supportFragmentManager.findFragmentByTag("2")!!.requireView().findViewById<RecyclerView>(R.id.rv_list)
        assertEquals(10, tiles.adapter!!.itemCount)
        assertEquals("动物识别", tiles.row(1).findViewById<TextView>(R.id.tv_title).text.toString())

        tiles.row(1).performClick()
        val list = shadowOf(main).nextStartedActivity
        assertEquals(ResultHistoryAct::class.java.name, list.component!!.className)
        // The tile at position 1 starts ResultHistoryAct with type 9 and its own title as extras.
        assertEquals(9, list.getIntExtra(ResultHistoryAct.RESULT_TYPE, 0))
        assertEquals("动物识别", list.getStringExtra(ResultHistoryAct.RESULT_TITLE))
    }

    @Test
    fun aCategoryListsItsRowsNewestFirstOrShowsTheEmptyView() {
        // Both rows are of type 8 and differ only in time, 1,000,000 and 2,000,000 ms, so the
        // newer one must come first.
        save(8, "旧", 1_000_000L, DetectPlantData(null))
        save(8, "新", 2_000_000L, DetectPlantData(null))
        val list = category(8)
        val rows = list.findViewById<RecyclerView>(R.id.history_list)
        assertEquals(2, rows.adapter!!.itemCount)
        assertEquals("新", rows.row(0).findViewById<TextView>(R.id.tv_title).text.toString())
        // The date is formatted with the same pattern and the default time zone, so the expected
        // string is 2,000,000 ms rendered on this machine.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(2_000_000L), rows.row(0).findViewById<TextView>(R.id.tv_date).text.toString())
        assertEquals(View.GONE, list.findViewById<View>(R.id.empty_view).visibility)

        // No row was saved for type 9, so that list shows its empty view.
        assertEquals(View.VISIBLE, category(9).findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun aRowReopensItsResultScreenWithTheSavedResult() {
        val plant = DetectPlantData(mutableListOf(DetectAnimalResult("0.9", "绿萝")))
        val text = DetectWordData(mutableListOf(DetectWordItem("养花")), 1)
        save(8, "绿萝", 1L, plant)
        save(3, "文字/手写字", 2L, text)
        // Type 8 must open Image2ObjResultAct and type 3 must open Image2TxtResultAct. Each one
        // must receive the saved type as result_type and the saved object as result_data.
        for ((type, result, screen) in listOf(Triple(8, plant, Image2ObjResultAct::class.java), Triple(3, text, Image2TxtResultAct::class.java))) {
            val list = category(type)
            list.findViewById<RecyclerView>(R.id.history_list).row(0).performClick()
            val opened = shadowOf(list).nextStartedActivity
            assertEquals(screen.name, opened.component!!.className)
            assertEquals(type, opened.getIntExtra("result_type", 0))
            assertEquals(result, opened.getParcelableExtra("result_data"))
        }
    }
}
