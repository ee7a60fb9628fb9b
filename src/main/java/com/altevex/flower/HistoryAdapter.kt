/*
 * Binds each ResultHistoryTableBean in list to a HistoryHolder inflated from item_history. The
 * count follows list.size, and setData fills each row and sets its click action; RecyclerView
 * shows changes to list only after the adapter is notified.
 */
package com.altevex.flower

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.altevex.flower.model.db.ResultHistoryTableBean

class HistoryAdapter(var list: MutableList<ResultHistoryTableBean>): RecyclerView.Adapter<HistoryHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
        return HistoryHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        holder.setData(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }


}
