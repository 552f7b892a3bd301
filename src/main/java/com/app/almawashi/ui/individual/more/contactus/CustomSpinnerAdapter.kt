package com.app.almawashi.ui.individual.more.contactus

import android.content.Context
import android.widget.ArrayAdapter

/**
 * A spinner adapter whose last entry is a hint: it shows in the closed spinner when selected
 * (setSelection(count)), but is left out of the drop-down list.
 */
class CustomSpinnerAdapter(context: Context, items: List<String>, resource: Int) :
    ArrayAdapter<String>(context, resource, items) {

    override fun getCount(): Int {
        val count = super.getCount()
        return if (count > 0) count - 1 else count
    }
}
