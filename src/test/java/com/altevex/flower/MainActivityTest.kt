/*
 * Drives MainActivity under Robolectric and checks its three tab fragments, found by the tags "0"
 * to "2". A tab is switched by showing one fragment and hiding the other two, through the bottom
 * bar, through selectTab, across a recreation and through a RESET_POS intent. The tests also cover
 * the back key's exit dialog and a FakeFragment that shows its title argument. Each test gets a
 * fresh activity through the controller field. After every switch the main looper is idled, so
 * queued fragment transactions and clicks have run before the hidden states are read.
 */
package com.altevex.flower

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.altevex.flower.v2.FakeFragment
import com.altevex.flower.v2.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() takes the activity through create, start and resume and makes it visible, so the
     * three fragments exist before any test body runs.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * Returns the hidden flags of tags "0", "1" and "2", in that order. A missing fragment throws
     * through !!, which fails the test. For example, with the third tab shown this gives [true,
     * true, false].
     */
    private fun hidden(main: MainActivity = activity) = (0..2).map { main.supportFragmentManager.findFragmentByTag("$it")!!.isHidden }

    @Test
    fun startsWithThreeTabsThatTheBarAndSelectTabSwitch() {
        val fragments = (0..2).map { activity.supportFragmentManager.findFragmentByTag("$it") }
        assertTrue(fragments[0] is HomeFragmentV2 && fragments[1] is CommonFragment && fragments[2] is HistoryFragment)
        assertEquals(listOf(false, true, true), hidden())

        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        nav.selectedItemId = R.id.tab3
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, true, false), hidden())

        // selectTab takes a zero-based index, so 1 is the second tab, and the bar must also move
        // to R.id.tab2.
        activity.selectTab(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false, true), hidden())
        assertEquals(R.id.tab2, nav.selectedItemId)
    }

    @Test
    fun backKeyShowsTheExitDialog() {
        // Back is sent as a key-down. The activity must show a dialog rather than finish, and the
        // negative button must dismiss it without finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val cancel = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(cancel.isShowing)
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(cancel.isShowing)
        assertFalse(activity.isFinishing)

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theTabSurvivesRecreationAndResetPosJumpsToHistory() {
        activity.selectTab(1)
        // recreate() destroys the activity and builds a new instance, so the checks below read
        // from controller.get() and not from the activity field.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val again = controller.get()
        assertEquals(R.id.tab2, again.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        assertEquals(listOf(true, false, true), hidden(again))
        // Three children means the restored fragments were reused, not added a second time beside
        // new ones.
        assertEquals(3, again.findViewById<ViewGroup>(R.id.fragment_container).childCount)

        // RESET_POS set to true on a new intent must move the recreated activity to the third tab,
        // whatever tab was selected.
        controller.newIntent(Intent().putExtra(MainActivity.RESET_POS, true))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tab3, again.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        assertEquals(listOf(true, true, false), hidden(again))
    }

    @Test
    fun aFakePageShowsItsTitle() {
        val fake = FakeFragment().apply { arguments = bundleOf("title" to "花") }
        activity.supportFragmentManager.beginTransaction().add(R.id.fragment_container, fake).commitNow()
        assertEquals("花", fake.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
