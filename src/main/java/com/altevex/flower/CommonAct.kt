package com.altevex.flower

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

class CommonAct: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_common_layout)
        // Passes the PAGE_TYPE extra through unchanged. A missing extra reaches the fragment as
        // null. After recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fm_container, CommonFragment().apply {
                arguments = bundleOf(CommonFragment.PAGE_TYPE to intent.getStringExtra(CommonFragment.PAGE_TYPE))
            }).commit()
        }
    }
}
