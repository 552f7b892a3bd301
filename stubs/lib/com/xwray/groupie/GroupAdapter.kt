// Stand-in for the Groupie library (com.xwray.groupie), written for this app from its callers:
// only the members the app uses. Not the original library's code.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder as ItemViewHolder

open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

open class ViewHolder(itemView: View) : GroupieViewHolder(itemView)

/**
 * A RecyclerView adapter over a list of Items. An item's layout id is its view type: the adapter
 * inflates that layout, wraps it in an Item ViewHolder and lets the item bind it.
 */
class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {

    private val items = mutableListOf<Item>()
    private var onItemClickListener: ((Item, View) -> Unit)? = null

    fun addAll(newItems: Collection<Item>) {
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    /** Replaces the whole list with newItems (done at once, on the calling thread). */
    fun updateAsync(newItems: List<Item>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ((item: Item, view: View) -> Unit)?) {
        onItemClickListener = listener
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        @Suppress("UNCHECKED_CAST")
        return ItemViewHolder(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val listener = onItemClickListener
        if (listener != null) {
            // Set before bind, so an item that sets its own click listener keeps it.
            holder.itemView.setOnClickListener { view ->
                val at = holder.adapterPosition
                if (at != RecyclerView.NO_POSITION) listener(items[at], view)
            }
        }
        items[position].bind(holder as ItemViewHolder, position)
    }
}
