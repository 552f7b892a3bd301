/*
 * Shows a delivery order's customer name, contact and address in a fragment. newInstance stores
 * the CustomerInfo in a companion field, and onActivityCreated then calls loadUI, which calls
 * loadApiData to read that field into the inflated view. Because the data sits on the class rather
 * than the instance, each newInstance call replaces what every instance shows on its next load.
 * Tapping the phone number or email hands off to ValidationUtils.
 */
package com.app.almawashi.ui.delivery.orderdetails.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.almawashi.R
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.CustomerInfo
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.utils.ValidationUtils
import kotlinx.android.synthetic.main.delivery_fragment_customer_info.view.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

class CustomerInfoFragment : BaseFragment(), KodeinAware {

    override val kodein by closestKodein()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delivery_fragment_customer_info, container, false)
    }

    companion object {
        /**
         * Holds an empty CustomerInfo until newInstance is first called, so a fragment built
         * another way shows blank fields.
         */
        private var customerInfoData : CustomerInfo = CustomerInfo()

        fun newInstance(customerInfo: CustomerInfo): CustomerInfoFragment {
            customerInfoData = customerInfo
            return CustomerInfoFragment()
        }
    }

    /**
     * This runs after onCreateView has returned the layout, which is why loadApiData can rely on
     * view!!.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadUI()
    }

    private fun loadUI() {
        loadApiData()
    }

    private fun loadApiData() {
        view!!.tvCustomer.text = customerInfoData.name
        view!!.tvPhone.text = customerInfoData.mobile
        view!!.tvEmail.text = customerInfoData.email

        // Address type 2 shows only the saved address name. Any other value fills the detailed
        // fields, and addressGroup keeps its layout visibility because this branch never sets it.
        if (customerInfoData.addressType == 2){
            view!!.addressNameGroup.visibility = View.VISIBLE
            view!!.addressGroup.visibility = View.GONE
            view!!.tvAddressName.text = customerInfoData.addressName
        }else{
            view!!.addressNameGroup.visibility = View.GONE
            view!!.tvCity.text = customerInfoData.city
            view!!.tvArea.text = customerInfoData.area
            view!!.tvStreetAddress.text = customerInfoData.streetAddress
            view!!.tvbuilding.text = customerInfoData.building
            view!!.tvNotes.text = customerInfoData.note
        }

        // The mobile number is read when the user taps, not at bind time, and a null number makes
        // the tap do nothing.
        view!!.tvPhone.setOnClickListener {
            if (customerInfoData.mobile != null)
                ValidationUtils.callNumber(requireActivity(), customerInfoData.mobile!!)
        }

        view!!.tvEmail.setOnClickListener {
            if (customerInfoData.email != null && context != null)
                ValidationUtils.sendEmail(context!!, customerInfoData.email!!)
        }

    }
}
