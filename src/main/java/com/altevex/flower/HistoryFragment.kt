/*
 * Shows a two-column grid of recognition categories and opens ResultHistoryAct for the tapped one.
 * HISTORY_LIST supplies the entries, each with an icon, a display name and an Image2TxtResultAct
 * result type. The nested adapter indexes that list by position. The nested holder draws the icon
 * and name, and on a tap passes the type and name as RESULT_TYPE and RESULT_TITLE. Inside this
 * class, the nested HistoryAdapter and HistoryHolder shadow the package-level classes with the
 * same names.
 */
package com.altevex.flower

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altevex.flower.model.HistoryItem
import com.bumptech.glide.Glide

class HistoryFragment: Fragment() {

    companion object {
        /**
         * This list lives in the companion, so it is one mutable list shared by every fragment
         * instance and adapter. It starts with ten entries, and its order is the grid order,
         * filled two per row from left to right.
         */
        val HISTORY_LIST = mutableListOf(
            HistoryItem(
                R.drawable.icon_cell1,
                "植物识别",
                Image2TxtResultAct.RESULT_TYPE_PLANT
            ), HistoryItem(
                R.drawable.icon_cell2,
                "动物识别",
                Image2TxtResultAct.RESULT_TYPE_ANIMAL
            ), HistoryItem(
                R.drawable.icon_cell3,
                "花卉识别",
                Image2TxtResultAct.RESULT_TYPE_FLOWER
            ), HistoryItem(
                R.drawable.icon_cell4,
                "果蔬识别",
                Image2TxtResultAct.RESULT_TYPE_FRUIT
            ), HistoryItem(
                R.drawable.icon_cell5,
                "LOGO识别",
                Image2TxtResultAct.RESULT_TYPE_LOGO
            ), HistoryItem(
                R.drawable.icon_cell6,
                "菜品识别",
                Image2TxtResultAct.RESULT_TYPE_DISH
            ), HistoryItem(
                R.drawable.icon_cell7,
                "地标识别",
                Image2TxtResultAct.RESULT_TYPE_LAND
            ), HistoryItem(
                R.drawable.icon_cell8,
                "货币识别",
                Image2TxtResultAct.RESULT_TYPE_MONEY
            ), HistoryItem(
                R.drawable.icon_cell9,
                "商品识别",
                Image2TxtResultAct.RESULT_TYPE_GOOD
            ), HistoryItem(
                R.drawable.icon_cell10,
                "文字识别",
                Image2TxtResultAct.RESULT_TYPE_NET_WORD
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragmnet_history_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * requireView() is valid here because onViewCreated runs only after onCreateView has returned
     * the root, and it returns the same root as view.
     */
    private fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            GridLayoutManager(view.context, 2)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter =
            HistoryAdapter(HISTORY_LIST)
    }

    /**
     * Both the count and the binding read the companion HISTORY_LIST, so they always agree on size
     * and order.
     */
    class HistoryAdapter(var list: MutableList<HistoryItem>) :
        RecyclerView.Adapter<HistoryHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_history, parent, false)
            return HistoryHolder(view)
        }

        override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
            holder.setData(HISTORY_LIST[position])
        }

        override fun getItemCount(): Int {
            return HISTORY_LIST.size
        }

    }

    /**
     * Each bind loads the icon resource through Glide into iv_cover and replaces the click
     * listener. A recycled row therefore always opens the category it currently shows.
     */
    class HistoryHolder(var view: View): RecyclerView.ViewHolder(view) {
        fun setData(item: HistoryItem) {
            Glide.with(view).load(ContextCompat.getDrawable(view.context, item.icon))
                .into(view.findViewById<ImageView>(R.id.iv_cover))
            view.findViewById<TextView>(R.id.tv_title).text = item.name
            // The title extra reuses the grid label, so the history screen is headed by the same
            // name the user tapped.
            view.setOnClickListener {
                ContextCompat.startActivity(view.context, Intent(view.context, ResultHistoryAct::class.java).apply {
                    putExtra(ResultHistoryAct.RESULT_TYPE, item.type)
                    putExtra(ResultHistoryAct.RESULT_TITLE, item.name)
                }, null)
            }
        }
    }
}
