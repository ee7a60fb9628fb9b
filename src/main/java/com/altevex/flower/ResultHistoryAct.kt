/*
 * Lists saved recognition results of a single type. onCreate reads the type and the title from the
 * Intent and queries ResultHistoryDao for that type. It hands the list to HistoryAdapter in a
 * vertical RecyclerView and shows the empty view whenever the query returns null or no rows.
 */
package com.altevex.flower

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.altevex.flower.model.db.ResultHistoryDao
import com.qmuiteam.qmui.arch.QMUIActivity
import kotlinx.android.synthetic.main.act_result_list_laout.*

class ResultHistoryAct : QMUIActivity() {

    companion object {
        val RESULT_TYPE = "HISTORY_RESULT_TYPE"
        val RESULT_TITLE = "HISTORY_RESULT_TITLE"
    }
    var type = 0
    var title = "历史记录"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_result_list_laout)
        // An absent type falls back to Image2ObjResultAct.RESULT_TYPE_GENERIC and replaces the
        // field's initial 0.
        type = intent.getIntExtra(RESULT_TYPE,Image2ObjResultAct.RESULT_TYPE_GENERIC)
        val dao = ResultHistoryDao(this)
        // A null result is still passed to HistoryAdapter unchanged.
        val resultList = dao.queryHistoryByType(type)
        if(resultList!=null && resultList.size>0){
            empty_view.visibility = View.GONE
        }else{
            empty_view.visibility = View.VISIBLE
        }
        history_list.layoutManager = LinearLayoutManager(this)
        history_list.adapter = HistoryAdapter(resultList)
        // The bar title comes from the RESULT_TITLE extra, not from the title field.
        top_bar.setTitle(intent.getStringExtra(RESULT_TITLE)).setTextColor(Color.parseColor("#000000"))
        val leftButton = top_bar.addLeftBackImageButton()
        leftButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_black_nav_back))
        leftButton.setOnClickListener {
            finish()
        }
    }
}
