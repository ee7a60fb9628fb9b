/*
 * Hosts three tab fragments in one container and switches between them by show/hide rather than
 * replacement, so each keeps its state. onCreate rebuilds the fragment list and adds every
 * fragment with only the selected one visible. It then wires the bottom navigation bar, whose
 * selections call switchTab. selectPos is the shared current index and is saved across recreation.
 * Pressing back requests an interstitial ad and shows an exit confirmation dialog.
 */
package com.altevex.flower.v2

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.altevex.flower.CommonFragment
import com.altevex.flower.HomeFragmentV2
import com.altevex.flower.R
import com.altevex.flower.ad.AdSdk
import com.altevex.flower.model.db.ResultHistoryDao
import com.altevex.flower.HistoryFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.umeng.commonsdk.UMConfigure
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : QMUIFragmentActivity() {
    override fun getContextViewId(): Int {
        return R.id.zjz
    }

    var resultDao: ResultHistoryDao? = null
    /**
     * Index into fragments of the visible tab; restored in onCreate and written back in
     * onSaveInstanceState.
     */
    private var selectPos = 0
    private val fragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebView.setWebContentsDebuggingEnabled(true);
        setContentView(R.layout.act_main)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // This must be read before initFragment and initNav, which both use it to pick the initial
        // tab; a restored value of 2 shows the third fragment.
        selectPos = savedInstanceState?.getInt("save_pos", 0) ?: 0
        resultDao = ResultHistoryDao(this)
        // Order matters: stale restored fragments are removed and the list refilled before
        // initFragment adds them. initNav then syncs the bar's highlighted item to selectPos.
        clearFragmentAndAdd()
        initFragment()
        initNav()
        UMConfigure
            .init(
                this,
                "YOUR_UMENG_APP_KEY",
                "huawei养花大全",
                UMConfigure.DEVICE_TYPE_PHONE,
                null
            );
    }


    /**
     * Formats the current moment with the default locale and time zone; a new SimpleDateFormat is
     * built on every read.
     */
    val time: String
        get() {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = Date()
            return simpleDateFormat.format(date)
        }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        resetPos(intent)
    }

    private fun clearFragmentAndAdd() {
        // After recreation the fragment manager has restored the old tabs into the container.
        for (fragment in supportFragmentManager.fragments.filter { it.id == R.id.fragment_container }) {
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
        }
        // New instances are created on each call. Their positions 0..2 must match the menu item
        // order, because initNav and switchTab index both with the same number.
        fragments.clear()
        fragments.add(HomeFragmentV2())
        fragments.add(
            CommonFragment().apply {
                arguments = bundleOf("page_type" to "page_type_plant")
            }
        )
        fragments.add(HistoryFragment())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("save_pos", selectPos)
    }

    private fun initFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Each fragment is tagged with its index as a string ("0", "1", "2"). All are added in one
        // transaction, so later tab changes only toggle visibility.
        fragments.forEachIndexed { index, fragment ->
            transaction.add(R.id.fragment_container, fragment, "$index")
            //默认显示的
            if (index == selectPos) {
                transaction.show(fragment)
            } else {
                transaction.hide(fragment)
            }
        }
        transaction.commit()
    }

    private fun switchTab(pos: Int) {
        // Skipping an equal position avoids hiding and re-showing the same fragment. pos outside
        // 0..2 makes fragments[pos] throw.
        if (selectPos != pos) {
            supportFragmentManager.beginTransaction()
                .hide(fragments[selectPos])
                .show(fragments[pos])
                .commit()
        }
        selectPos = pos
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //按了返回键
            showInterstitialAdWhenExit() //显示插屏广告
        }
        // Returns false without calling super, so Activity's own key handling is skipped for every
        // key, including back.
        return false
    }

    private fun showInterstitialAdWhenExit() {
        // showInterAd is called on each back press, before the dialog appears and regardless of
        // the user's choice.
        AdSdk.getInstance().showInterAd(this)
        val builder = AlertDialog.Builder(this)
        builder.setTitle("温馨提示")
        builder.setMessage("确定要退出么？")
        // 点击其他地方，对话框是否会消失
        builder.setCancelable(true)
        // finishAfterTransition lets an exit transition run before the activity finishes, and
        // falls back to a plain finish where transitions are unsupported.
        builder.setPositiveButton("是的") { dialog, which -> ActivityCompat.finishAfterTransition(this) }
        builder.setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    private fun initNav() {
        // Menu items tab1, tab2 and tab3 map to fragment indices 0, 1 and 2. Any other id switches
        // nothing but still returns true, which marks it selected.
        findViewById<BottomNavigationView>(R.id.bottom_nav).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.tab1 -> switchTab(0)
                R.id.tab2 -> switchTab(1)
                R.id.tab3 -> switchTab(2)
            }
            return@setOnNavigationItemSelectedListener true
        }
        // This relies on the menu's item order matching the fragments list, so getItem(selectPos)
        // highlights the tab for the restored index.
        findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId =
            findViewById<BottomNavigationView>(R.id.bottom_nav).menu.getItem(selectPos).itemId
    }

    private fun resetPos(intent: Intent?) {
        // Only an intent carrying RESET_POS set to true moves the bar to its third item (index 2).
        // A null intent or a missing extra leaves the current tab unchanged.
        if (intent != null && intent.getBooleanExtra(RESET_POS, false)) {
            //重置到我的菜单
            findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId =
                findViewById<BottomNavigationView>(R.id.bottom_nav).menu
                    .getItem(2).itemId
        }
    }

    /**
     * Switches the fragment first and then updates the bar so both agree. i must be valid both as
     * a menu index and as a fragment index.
     */
    fun selectTab(i: Int) {
        switchTab(i)
        findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId =
            findViewById<BottomNavigationView>(R.id.bottom_nav).menu.getItem(i).itemId
    }

    companion object {
        val TITLE_LIST = mutableListOf("银行卡", "身份证", "拍照识字", "二维码", "手写字")
        const val REQUEST_CODE_CHOOSE = 23
        const val RESET_POS = "reset_pos"
        /**
         * SAVE_POS has the same value as the literal key used in onCreate and onSaveInstanceState.
         */
        const val SAVE_POS = "save_pos"
    }
}
