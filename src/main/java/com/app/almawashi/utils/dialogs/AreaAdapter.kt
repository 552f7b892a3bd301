/*
 * Shows a list of area names in a RecyclerView and lets the list be narrowed by a typed prefix.
 * addData sets the full list, which becomes both the source and the displayed list. The Filter
 * builds a new list from mList on each search, and publishResults swaps it into stringFiltered.
 * Rows are bound only from stringFiltered, and tapping a row hands its shown text to the
 * AreaItemsCallBack.
 */
package com.app.almawashi.utils.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R

class AreaAdapter(arecall: AreaItemsCallBack): RecyclerView.Adapter<AreaAdapter.ViewHolder>(), Filterable {
    var mList = ArrayList<String>()
    var stringFiltered = ArrayList<String>()

    var areaItemsCallBack: AreaItemsCallBack

    init {
        areaItemsCallBack = arecall
    }

    fun addData(list: ArrayList<String>) {
        mList = list
        // Both fields refer to the same list object here, so the full list is shown until a filter
        // result replaces stringFiltered.
        stringFiltered = list
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString = constraint?.toString() ?: ""
                val result: ArrayList<String>

                // An empty or null constraint returns mList itself rather than a copy.
                if (charString.isEmpty()) {
                    result = mList
                } else {
                    // Keep names that start with the typed text, ignoring case
                    val filteredList = ArrayList<String>()
                    // Example: "ab" keeps "Abcd" and "ABx" but drops "xab", because only the start
                    // of each name is compared.
                    filteredList.addAll(mList.filter { s ->
                        s.startsWith(constraint.toString(), true)
                    })
                    result = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults?) {
                // A result with null values leaves an empty list, so nothing is shown.
                stringFiltered = if (filterResults?.values == null) ArrayList() else filterResults.values as ArrayList<String>
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_area, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: String = stringFiltered[position]
        holder.textView.text = item
        holder.textView.setOnClickListener {
            // Reads the text back from the view, so the callback gets the name as it was bound for
            // this position.
            areaItemsCallBack.onAreaClick(holder.textView.text.toString())
        }
    }

    override fun getItemCount(): Int {
        return stringFiltered.size
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_area_name)
    }

}
