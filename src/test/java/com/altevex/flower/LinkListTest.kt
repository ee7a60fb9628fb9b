/*
 * Checks the link lists under Robolectric. The plant tab in MainActivity shows a two-column grid,
 * and CommonAct, started with a page_type extra, shows a linear list with a title bar and a back
 * button. The tests check how CommonAct survives recreation and handles an unknown type, and what
 * SkillAdapter rows show and open. common returns the controller rather than the activity, so
 * tests can recreate the activity.
 */
package com.altevex.flower

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altevex.flower.model.Skill
import com.altevex.flower.v2.MainActivity
import com.altevex.flower.v2.SkillAdapter
import com.qmuiteam.qmui.widget.QMUITopBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinkListTest {
    /**
     * setup takes CommonAct to its resumed state; the page_type extra picks which list it shows.
     */
    private fun common(type: String) = Robolectric.buildActivity(
        CommonAct::class.java, Intent(RuntimeEnvironment.getApplication(), CommonAct::class.java).putExtra("page_type", type)
    ).setup()

    @Test
    fun thePlantTabIsAGridOfEighteenTiles() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 1 is the plant tab, and idle runs its fragment transaction before the fragment
        // tagged "1" is looked up.
        main.selectTab(1)
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.supportFragmentManager.findFragmentByTag("1")!!.requireView().findViewById<RecyclerView>(R.id.common_list)
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(18, list.adapter!!.itemCount)
    }

    @Test
    fun aStandaloneListHasItsTitleItsBackButtonAndItsLinks() {
        val page = common("page_type_fz").get()
        val list = page.findViewById<RecyclerView>(R.id.common_list)
        // As a standalone page the list is not a grid, unlike the plant tab.
        assertFalse(list.layoutManager is GridLayoutManager)
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("防治", page.findViewById<QMUITopBar>(R.id.top_bar).title.toString())

        // The first row opens WebPage with that row's link, including its from query parameter.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val web = shadowOf(page).nextStartedActivity
        assertEquals(WebPage::class.java.name, web.component!!.className)
        assertEquals("https://flowerdocs.example/docs/fz-1?from=from_copylink", web.getStringExtra("data:link"))

        // The top bar's back button finishes the page.
        page.findViewById<View>(R.id.qmui_topbar_item_left_back).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aStandaloneListStaysOneListAfterRecreation() {
        val controller = common("page_type_fz")
        // Recreation restores fragments from the saved state, so the container must still hold
        // exactly one child rather than a restored fragment plus a new one.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, controller.get().findViewById<ViewGroup>(R.id.fm_container).childCount)
    }

    @Test
    fun anUnknownPageTypeShowsNoTiles() {
        // An unknown page type still gets an adapter, but one with zero items.
        assertEquals(0, common("page_type_none").get().findViewById<RecyclerView>(R.id.common_list).adapter!!.itemCount)
    }

    @Test
    fun skillRowsShowTheirSkillAndOpenIt() {
        // A plain AppCompatActivity hosts the list, so SkillAdapter is tested on its own.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val skill = Skill("2021-01-21", "构图方法", "cover.png", "https://notes.example/skill")
        val list = RecyclerView(host).apply {
            layoutManager = LinearLayoutManager(host)
            adapter = SkillAdapter(mutableListOf(skill))
        }
        // The list needs a layout manager and must be attached and laid out, done by
        // setContentView and idle, before findViewHolderForAdapterPosition finds row 0.
        host.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("2021-01-21", row.findViewById<TextView>(R.id.time).text.toString())
        assertEquals("构图方法", row.findViewById<TextView>(R.id.title).text.toString())

        // A tap opens a page whose data:title and data:link are the skill's title and link.
        row.performClick()
        val web = shadowOf(host).nextStartedActivity
        assertEquals("构图方法", web.getStringExtra("data:title"))
        assertEquals("https://notes.example/skill", web.getStringExtra("data:link"))
    }
}
