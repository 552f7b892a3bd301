/*
 * Base RecyclerView holder that records the bound position and asks subclasses to reset their
 * views on every bind.
 */
package com.app.almawashi.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    var currentPosition:Int = 0
        private set
    fun onBind(position: Int){
        currentPosition = position
        clear()
    }

    protected abstract fun clear()
}
