/*
 * Builds a title-less dialog that lists area names and filters them as the user types in a search
 * field. onCreate wires a RecyclerView to an AreaAdapter and loads it with the given names. Each
 * text change then goes either to the adapter's filter or, when the trimmed text is empty, to an
 * empty filter followed by a full reload. Row taps go straight from the adapter to the supplied
 * AreaItemsCallBack.
 */
package com.app.almawashi.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.google.android.material.textfield.TextInputEditText

class AreaPopupDialog(
    private val title: String,
    private val citiesAreaNamesList: List<String>,
    context: Context,
    val areaItemsCallBack: AreaItemsCallBack
) : Dialog(context) {
    lateinit var areaAdapter: AreaAdapter
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_area_selection)
        (findViewById<View>(R.id.rv_location) as RecyclerView).layoutManager = LinearLayoutManager(context)
        areaAdapter = AreaAdapter(areaItemsCallBack)
        (findViewById<View>(R.id.rv_location) as RecyclerView).adapter = areaAdapter
        // Precondition: the given list must be an ArrayList at runtime, or this cast throws
        // ClassCastException.
        areaAdapter.addData(citiesAreaNamesList as ArrayList<String>)

        (findViewById<View>(R.id.edt_search) as TextInputEditText).addTextChangedListener(object:
            TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Whitespace-only input counts as empty, so "  " reloads the full list rather than
                // filtering.
                if (s.toString().trim().isNotEmpty()) {
                    areaAdapter.filter.filter(s.toString().trim())
                } else {
                    // Clearing the search runs an empty filter so earlier pending results are
                    // superseded, then reloads the full list once it completes.
                    areaAdapter.filter.filter("") {
                        areaAdapter.addData(citiesAreaNamesList)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


}
