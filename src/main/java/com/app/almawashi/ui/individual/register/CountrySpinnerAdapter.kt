/*
 * Supplies spinner rows that pair a flag image with a country name. getView and getDropDownView
 * both delegate to createView, so the closed spinner and its dropdown render the same row layout.
 * Each row takes its name from countryList and its image from images, both at the same position.
 */
package com.app.almawashi.ui.individual.register

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.app.almawashi.R

class CountrySpinnerAdapter(ctx: Context, countryList: Array<String>) :
    ArrayAdapter<String>(ctx, 0, countryList) {

    /**
     * Matched to countryList by index only, so the order of the two must agree.
     */
    private val images = intArrayOf(R.mipmap.uae, R.mipmap.kuwait, R.drawable.ic_sa)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent)
    }

    private fun createView(position: Int, recycledView: View?, parent: ViewGroup): View {
        val countryName = getItem(position)
        var view = recycledView
        // A recycled row is reused as is, and only a missing one is inflated; attachToRoot is
        // false because the spinner adds the row itself.
        if (view == null) {
            view =
                LayoutInflater.from(context).inflate(R.layout.view_register_spinner_country, parent, false)
        }
        val countryImage = view!!.findViewById<ImageView>(R.id.img_country)
        countryImage.setImageResource(images[position])
        view.findViewById<TextView>(R.id.tv_country_name).text = countryName
        return view
    }
}
