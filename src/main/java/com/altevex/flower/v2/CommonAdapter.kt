/*
 * Binds each LinkData item into common_view_layout, using the item's id directly as a drawable
 * resource for the cover. Tapping a row opens WebPage with the item's link under the "data:link"
 * extra.
 */
package com.altevex.flower.v2

import android.content.Intent
import android.widget.ImageView
import com.altevex.flower.R
import com.altevex.flower.WebPage
import com.altevex.flower.model.LinkData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CommonAdapter(data: MutableList<LinkData>?) :
    BaseQuickAdapter<LinkData, BaseViewHolder>(R.layout.common_view_layout, data) {
    override fun convert(holder: BaseViewHolder, item: LinkData) {
        holder.itemView.setOnClickListener {
            val intent = Intent(context, WebPage::class.java).apply {
                putExtra("data:link", item.link)
            }
            context.startActivity(intent)
        }
        // item.id is passed to setImageResource, so it has to be a valid drawable resource id, not
        // a data key.
        holder.getView<ImageView>(R.id.cover).setImageResource(item.id)
    }
}
