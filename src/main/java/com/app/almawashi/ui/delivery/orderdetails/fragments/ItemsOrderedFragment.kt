/*
 * Shows the items of one delivery order with its price breakdown, reading the order from a payload
 * held in the companion object. newInstance stores that payload, and when the activity is created
 * loadUI reads it. loadUI first records the order status, then builds rows from the individual
 * item list or, failing that, the corporate one. It then fills the totals and sets the VAT title.
 * The status must be read before the rows are built because every row is created with the current
 * value.
 */
package com.app.almawashi.ui.delivery.orderdetails.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.app.almawashi.R
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.CheckoutItem
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderPayload
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.OrderItemsItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.NumbersUtil.Companion.getRoundedDecimalDouble
import com.app.almawashi.utils.ValidationUtils.Companion.getCurrencyCode
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import kotlinx.android.synthetic.main.delivery_fragment_items_delivered.view.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class ItemsOrderedFragment : BaseFragment(), KodeinAware {
    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()

    companion object {
        // The payload is kept in the companion and read by the fragment once its activity is created.
        private var orderPayload: DeliveryOrderPayload? = null
        // The payload is a single companion field shared by all instances, so each call replaces
        // whatever an earlier call stored.
        fun newInstance(orderPayload: DeliveryOrderPayload): ItemsOrderedFragment {
            this.orderPayload = orderPayload
            return ItemsOrderedFragment()
        }
    }

    /**
     * Stays empty when the payload, its orderInfo or its status is null; otherwise it holds the
     * status text that each row is built with.
     */
    private var orderStatus = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.delivery_fragment_items_delivered, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        loadUI()
    }

    private fun loadUI() {
        // With no stored payload, no list or totals are filled and only the VAT title below is
        // set.
        orderPayload?.let { orderPayload ->
            orderPayload.orderInfo?.let {
                it.status?.let { status ->
                    orderStatus = status.toString()
                }
            }
            // Individual items take precedence: the corporate list is used only when orderItems is
            // null. Null entries are dropped from the individual list, and corporate items whose
            // status is exactly "CANCELLED" are left out.
            orderPayload.orderItems?.let { orderItems ->
                initOrderRecyclerView(orderItems.filterNotNull().toRecyclerOrderList())
            } ?: orderPayload.corporatOrderItems?.let { orderItems ->
                initCorporateOrderRecyclerView(orderItems.filter { it.status != "CANCELLED" }.toCorporateRecyclerOrderList())
            }
            setTotalPriceToUI()
        }

        // Country codes 1 and 2 get the vat string and every other code gets vat_1; this runs
        // after setTotalPriceToUI, so a title hidden there stays hidden.
        view!!.findViewById<CustomTextView>(R.id.tv_vat_title).text =
            if (preferenceProvider.getCountryCode() == 1 || preferenceProvider.getCountryCode() == 2)
                getString(R.string.vat)
            else
                getString(R.string.vat_1)
    }

    private fun setTotalPriceToUI() {
        // The non-null assertion holds because this is only called from inside loadUI's null check
        // on the payload.
        orderPayload!!.orderInfo?.let { order ->
            view!!.tvOrderSubTotal.text = order.cartSubTotal?.let { price ->
                getRoundedDecimalDouble(preferenceProvider.getCountryCode(), price)
            }
            view!!.tvOrderDeliveryCharge.text = order.deliveryCharge?.let { price ->
                getRoundedDecimalDouble(preferenceProvider.getCountryCode(), price)
            }

            view!!.tvOrderPackageCharge.text = order.packageCharge?.let { price ->
                getRoundedDecimalDouble(preferenceProvider.getCountryCode(), price)
            }
            // The VAT amount is shown only for codes 1 and 3. For code 2, the title that loadUI
            // labels is hidden here along with the amount.
            if (preferenceProvider.getCountryCode() == 1 || preferenceProvider.getCountryCode() == 3) {
                view!!.tvOrderVAT.text = order.cartVatAmount?.let { price ->
                    getRoundedDecimalDouble(preferenceProvider.getCountryCode(), price)
                }
            } else {
                view!!.tv_vat_title.visibility = View.GONE
                view!!.tvOrderVAT.visibility = View.GONE
            }
            view!!.tvOrderNotes.text = order.orderNote

            // A missing redeemed amount is shown as a rounded zero with a leading minus, so this
            // row always shows a value.
            if (order.redeemedAmount != null) {
                view!!.tv_ordered_discount_redeemed.text = "-" + (getRoundedDecimalDouble(
                    preferenceProvider.getCountryCode(),
                    order.redeemedAmount!!.toDouble()
                ))
            } else {
                view!!.tv_ordered_discount_redeemed.text =
                    "-" + (getRoundedDecimalDouble(preferenceProvider.getCountryCode(), 0.0))
            }

            // Same rule as the redeemed amount: a null promo discount becomes a negated rounded
            // zero.
            if (order.promoDiscountAmount != null) {
                view!!.tv_order_promo_discount.text = "-" + (getRoundedDecimalDouble(
                    preferenceProvider.getCountryCode(),
                    order.promoDiscountAmount!!.toDouble()
                ))
            } else {
                view!!.tv_order_promo_discount.text =
                    "-" + (getRoundedDecimalDouble(preferenceProvider.getCountryCode(), 0.0))
            }


            // The currency reads the "country_id" preference, defaulting to 1, instead of
            // getCountryCode used for rounding.
            view!!.tvAED.text = getCurrencyCode(
                requireActivity(),
                preferenceProvider.getInt("country_id", 1)
            )
            view!!.tvOrderTotalAmount.text = order.total?.let { price ->
                getRoundedDecimalDouble(preferenceProvider.getCountryCode(), price)
            }
        }
    }

    /**
     * Each row receives the orderStatus recorded in loadUI, so calling this before the status is
     * read would give rows an empty status.
     */
    private fun List<OrderItemsItem>.toRecyclerOrderList(): List<ItemsOrderRecyclerItems> {
        return this.map {
            ItemsOrderRecyclerItems(it, orderStatus, context, preferenceProvider.getCountryCode())
        }
    }

    private fun List<CheckoutItem>.toCorporateRecyclerOrderList(): List<CorporateItemsOrderRecyclerItems> {
        return this.map {
            CorporateItemsOrderRecyclerItems(
                it,
                orderStatus,
                context,
                preferenceProvider.getCountryCode()
            )
        }
    }

    /**
     * Both init methods install an adapter on the same rvItemsOrdered, and loadUI calls only one
     * of them per load.
     */
    private fun initOrderRecyclerView(items: List<ItemsOrderRecyclerItems>) {
        val groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            addAll(items)
        }

        view!!.rvItemsOrdered.apply {
            layoutManager = LinearLayoutManager(this@ItemsOrderedFragment.context)
            adapter = groupAdapter
        }

    }

    private fun initCorporateOrderRecyclerView(items: List<CorporateItemsOrderRecyclerItems>) {
        val groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            addAll(items)
        }

        view!!.rvItemsOrdered.apply {
            layoutManager = LinearLayoutManager(this@ItemsOrderedFragment.context)
            adapter = groupAdapter
        }

    }
}
