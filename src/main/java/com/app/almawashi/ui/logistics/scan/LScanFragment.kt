/*
 * Scans order barcodes and moves each scanned order forward in the logistics workflow. When the
 * fragment becomes visible, it subscribes to the barcode view's stream. The first code read is
 * stored in orderCode, and its details are fetched through LOrdersViewModel. While stopScan is
 * set, later codes are ignored. A PLACED order is moved to ONPREP at once. An ONPREP order loads
 * delivery men into a spinner so one can be assigned, which moves the order to ready. LiveData
 * observers report the results by showing toasts, returning the dashboard to its first tab, or
 * unlocking scanning.
 */
package com.app.almawashi.ui.logistics.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.network.request.logistics.SetOnPrepToOnReadyRequest
import com.app.almawashi.data.network.request.logistics.SetPlacedToOnPrepRequest
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderDetailsResponse
import com.app.almawashi.data.network.response.logistics.DeliveryMenResponse
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.logistics.LogisticsDashboardActivity
import com.app.almawashi.ui.logistics.orders.LOrdersViewModel
import com.app.almawashi.ui.logistics.orders.LOrdersViewModelFactory
import com.app.almawashi.utils.ValidationUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_l_scan.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class LScanFragment : BaseFragment(), KodeinAware {

    override val kodein by closestKodein()
    private val lOrdersViewModelFactory: LOrdersViewModelFactory by instance()
    private lateinit var viewModel: LOrdersViewModel
    /**
     * Id of the delivery man last reported by the spinner; while it is null, the assign button
     * only shows a toast.
     */
    var selectedDeliveryMan: Int? = null
    /**
     * Subscription to the barcode stream; it is replaced each time the fragment becomes visible
     * and disposed in onStop.
     */
    private var mDisposable: Disposable? = null
    /**
     * Code of the last handled scan, used again by assignDeliveryMan when the order is given to a
     * delivery man.
     */
    private var orderCode: String? = null

    /**
     * When true, new barcodes are ignored. It is set once a code is accepted and cleared by
     * cancel, stream errors, view model errors, an empty delivery men list, or an order status
     * that needs no action.
     */
    private var stopScan: Boolean = false

    companion object {
        fun newInstance() = LScanFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_l_scan, container, false)
    }

    /**
     * The view model is set up first because the click handlers and observers registered after it
     * call into it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()

        initClickListeners()

    }

    private fun initClickListeners() {
        // Cancel hides the delivery man picker and lets the next scanned code through.
        btn_cancel.setOnClickListener {
            stopScan = false
            ll_delivery_view.visibility = View.GONE
        }

        btn_assign_man.setOnClickListener {
            selectedDeliveryMan?.let {
                assignDeliveryMan(it)
            } ?: run {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.please_select_delivery_man),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    }

    /**
     * Does nothing if no code has been scanned. Otherwise it hides the picker and asks the view
     * model to move the order from ONPREP to ready with this driver; the result comes back through
     * orderOnPrepToReadyLiveData.
     */
    private fun assignDeliveryMan(driverId: Int) {
        orderCode?.let { orderCode ->
            ll_delivery_view.visibility = View.GONE
            viewModel.setOnPrepToReady(
                SetOnPrepToOnReadyRequest(
                    orderCode = orderCode,
                    deliveryManId = driverId
                )
            )
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            stopScan = false
            // The earlier subscription is dropped first, so repeated visibility changes never
            // leave two subscribers handling the same code.
            mDisposable?.dispose()
            mDisposable = barcodeView.observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Only the first code that arrives while unlocked is handled. A result
                        // with a null displayValue still overwrites orderCode but does not lock
                        // scanning.
                        if (!stopScan) {
                            orderCode = it.displayValue
                            it.displayValue?.let { code ->
                                Toast.makeText(requireContext(), code, Toast.LENGTH_LONG).show()

                                getOrderDetails(orderCode)

                                stopScan = true
                            }
                        }
                    },
                    {
                        // A stream error unlocks scanning. Under RxJava rules the subscription
                        // ends after an error, so no more codes arrive until the fragment becomes
                        // visible again.
                        Toast.makeText(requireContext(), it.message.toString(), Toast.LENGTH_LONG)
                            .show()
                        stopScan = false
                    }
                )
        }

    }

    private fun getOrderDetails(orderCode: String?) {
        orderCode?.let {
            viewModel.getOrderDetailsByOrderCode(it)
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, lOrdersViewModelFactory)
            .get(LOrdersViewModel::class.java)


        // Null messages are ignored. Any other failure is shown and scanning is unlocked so
        // another code can be tried.
        viewModel.showError.observe(viewLifecycleOwner, Observer { message ->
            if (message == null) return@Observer
            ValidationUtils.showToast(requireActivity(), getString(R.string.fail), message.toString())
            stopScan = false
        })

        viewModel.showLoading.observe(viewLifecycleOwner, Observer { show ->
            progressBar.visibility = if (show) View.VISIBLE else View.GONE
        })

        viewModel.orderDetailsLiveData.observe(viewLifecycleOwner, Observer {
            onOrderDetailsReceived(it)
        })

        // Both status-change results end the same way: the server message is shown and the
        // dashboard returns to its first tab.
        viewModel.orderPlaceToPrepLiveData.observe(viewLifecycleOwner, Observer {
            Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG).show()
            (activity as LogisticsDashboardActivity).moveToFirstTab()
        })

        viewModel.deliveryMenLiveData.observe(viewLifecycleOwner, Observer {
            onDeliveryMenReceived(it)
        })

        viewModel.orderOnPrepToReadyLiveData.observe(viewLifecycleOwner, Observer {
            Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG).show()
            (activity as LogisticsDashboardActivity).moveToFirstTab()
        })
    }

    private fun onDeliveryMenReceived(response: DeliveryMenResponse) {
        // With no delivery men, the picker is not shown and nothing can be assigned, so scanning
        // is unlocked for the next code.
        if (response.payload.isNullOrEmpty()) {
            stopScan = false
            return
        }

        ll_delivery_view.visibility = View.VISIBLE

        // Names are mapped one per payload entry, so spinner positions match payload indices,
        // which onItemSelected relies on. A null entry or name still takes a slot.
        val deliveryMenList = response.payload.map {
            it?.employeeFullName
        }

        val aa = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, deliveryMenList)
        spn_deliveryMen.adapter = aa
        spn_deliveryMen.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // An entry without an id keeps the previous selection.
                response.payload[position]?.id?.let {
                    selectedDeliveryMan = it
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    private fun onOrderDetailsReceived(response: DeliveryOrderDetailsResponse) {
        // PLACED orders move to ONPREP. ONPREP orders load delivery men for assignment. Any other
        // status only unlocks scanning for the next code.
        response.payload?.orderInfo?.status?.let { status ->
            when (status) {
                "PLACED" -> {
                    // A PLACED order without an order code is left unchanged, and scanning stays
                    // locked.
                    response.payload.orderInfo?.orderCode?.let { orderCode ->
                        viewModel.setPlacedToOnPrep(SetPlacedToOnPrepRequest(orderCode))
                    }
                }
                "ONPREP" -> {
                    // read delivery mens
                    viewModel.getDeliveryMen()
                }
                else -> stopScan = false
            }
        }
    }

    /**
     * Disposing here stops barcode handling while the fragment is stopped; only the next visible
     * hint subscribes again.
     */
    override fun onStop() {
        super.onStop()
        mDisposable?.dispose()
    }

}
