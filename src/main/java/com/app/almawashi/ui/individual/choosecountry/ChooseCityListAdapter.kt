/*
 * Shows a selectable list of cities. Each row has the city name, a checkbox and a flag chosen from
 * the stored country code. selectedCityId holds the current choice. Binding checks the row whose
 * id matches it. Then a listener is attached, so ticking a box stores that city's id and reports
 * the city to cityCallback, and unticking resets the choice to -1.
 */
package com.app.almawashi.ui.individual.choosecountry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.model.addressbook.City
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseViewHolder

import kotlinx.android.synthetic.main.view_dialog_choose_city_items.view.*

class ChooseCityListAdapter(
    private val cityListPayload: List<City>,
    private val cityCallback: CityCallback,
    private var selectedCityId: Int,
    private val preferenceProvider: PreferenceProvider
) :
    RecyclerView.Adapter<ChooseCityListAdapter.CityViewHolder>() {
    class CityViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder =
        CityViewHolder(
            (LayoutInflater.from(parent.context).inflate(
                R.layout.view_dialog_choose_city_items,
                parent,
                false
            ))
        )

    // One row per city in the list, and none when the list is empty.
    override fun getItemCount(): Int {
        return cityListPayload.size
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val city = cityListPayload[position]
        holder.itemView.tv_city.text = city.city

        // A city whose id is null never equals the Int selectedCityId, so it always binds
        // unchecked.
        if (selectedCityId != city.id) {
            holder.itemView.checkbox_uae.isChecked = false
        } else {
            city.id?.let {
                this.selectedCityId = it
            }

            holder.itemView.checkbox_uae.isChecked = true
        }

        // A country code of 1 shows the uae mipmap, and any other value, for example 2, shows
        // ic_sa.
        if (preferenceProvider.getCountryCode() == 1) {
            holder.itemView.img_country.setImageResource(R.mipmap.uae)
        } else {
            holder.itemView.img_country.setImageResource(R.drawable.ic_sa)
        }
        // The listener is attached only after the initial isChecked state is set, so that state
        // does not fire this row's new callback.
        onSwitchChecked(holder, city)
    }


    override fun onViewRecycled(holder: CityViewHolder) {
        // Detach the listener so a recycled view does not report stale selections
        holder.itemView.checkbox_uae.setOnCheckedChangeListener(null)
        super.onViewRecycled(holder)
    }

    private fun onSwitchChecked(holder: CityViewHolder, city: City) {

        // Ticking stores the city's id, if it has one, and passes the city to cityCallback.
        // Unticking sets -1, which no row matches on later binds unless a city's id is -1.
        holder.itemView.checkbox_uae.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                city.id?.let {
                    this.selectedCityId = it
                }
                holder.itemView.checkbox_uae.isChecked = true
                cityCallback.onCitySelected(city)
            } else
                selectedCityId = -1

        }
    }
}
