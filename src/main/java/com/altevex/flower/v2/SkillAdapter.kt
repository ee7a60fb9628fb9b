/*
 * Binds each Skill item into skill_view_layout, showing its time and title as text and loading its
 * cover image with Glide. Tapping a row opens WebPage with the item's title and link. These use
 * the "data:title" and "data:link" extras, the same link key CommonAdapter uses.
 */
package com.altevex.flower.v2

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.altevex.flower.R
import com.altevex.flower.WebPage
import com.altevex.flower.model.Skill
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SkillAdapter(data: MutableList<Skill>?) :
    BaseQuickAdapter<Skill, BaseViewHolder>(R.layout.skill_view_layout, data) {
    override fun convert(holder: BaseViewHolder, item: Skill) {
        holder.itemView.setOnClickListener {
            val intent = Intent(context, WebPage::class.java).apply {
                putExtra("data:title", item.title)
                putExtra("data:link", item.link)
            }
            context.startActivity(intent)
        }
        holder.getView<TextView>(R.id.time).text = item.time
        holder.getView<TextView>(R.id.title).text = item.title
        // Glide ties the load to the adapter's context and replaces any earlier request on the
        // recycled ImageView, so a reused row does not show a stale cover.
        Glide.with(context).load(item.cover)
            .into(holder.getView<ImageView>(R.id.cover))
    }
}
