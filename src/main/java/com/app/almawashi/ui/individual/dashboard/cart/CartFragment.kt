/*
 * Shows the shopping cart for both logged-in users and guests, with the "login_success" preference
 * deciding which path every action takes. For a logged-in user the cart comes from the server
 * through CartViewModel. For a guest it comes from two local caches under the key "cart_items": a
 * list in a Paper book and a CartItemsContainer in Storo. The observers registered in
 * onActivityCreated turn view-model responses into list, total, city-label and express-delivery
 * changes, so most methods here only start a request and wait for its observer. Row callbacks, the
 * confirm button and the dialogs all keep the caches, the "user_cart_quantity" preference and the
 * CartQuantityHelper EventBus broadcast in step with the in-memory cartItems list.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.app.almawashi.data.model.addressbook.City
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.dashboard.cart.CartItemsContainer
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.network.request.individual.cart.SaveCartItemsRequest
import com.app.almawashi.data.network.request.individual.cart.UpdateItemQunatityRequest
import com.app.almawashi.data.network.request.individual.guestcheckout.GuestRegisterRequest
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse
import com.app.almawashi.data.network.response.individual.guestcheckout.GuestRegisterResponse
import com.app.almawashi.data.network.response.individual.login.LoginResponse
import com.app.almawashi.data.provider.CartProvider
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.individual.checkout.CheckoutActivity
import com.app.almawashi.ui.individual.choosecountry.ChooseCityListAdapter
import com.app.almawashi.ui.individual.choosecountry.CityCallback
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.dashboard.home.BSDialogAddressListAdapter
import com.app.almawashi.ui.individual.more.addressbook.AddAddressBookActivity
import com.app.almawashi.ui.individual.more.addressbook.AddressBookCallback
import com.app.almawashi.ui.login.LoginActivity
import com.app.almawashi.ui.views.CustomButton
import com.app.almawashi.ui.views.CustomEdittext
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.CartQuantityHelper
import com.app.almawashi.utils.LoginStatusChangedHelper
import com.app.almawashi.utils.NumbersUtil
import com.app.almawashi.utils.ValidationUtils
import com.app.almawashi.utils.dialogs.PopupDialog
import com.google.android.material.snackbar.Snackbar
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

import io.paperdb.Paper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

import st.lowlevel.storo.Storo

/**
 * The fragment acts as the listener for its own clicks and cart-row callbacks, for text and focus
 * changes in the guest form, and for the address-book and city pickers, so all of those events
 * arrive at methods of this class.
 */
class CartFragment : BaseFragment(), View.OnClickListener, UpdateCartCallback,
    KodeinAware, TextWatcher,
    View.OnFocusChangeListener, AddressBookCallback,
    CityCallback {

    /**
     * Shared state flows through these preferences: "login_success", "user_id", "user_name",
     * "country_id", "city_id", "city_id_empty" and "user_cart_quantity" are read and written
     * throughout the fragment.
     */
    private val preferenceProvider: PreferenceProvider by instance()

    /**
     * Created only in displayAddressListSelectionBSDialog. The edit-address observer and
     * onEditItem use it, so they rely on that dialog having been opened first.
     */
    private lateinit var addressListDialog: Dialog

    /**
     * Written and read only inside setMenuVisibility.
     */
    private var isViewShown: Boolean = false

    /**
     * Used only by updateTotalPrice, which takes the cart subtotal from getCartTotalAmount.
     */
    private val cartProvider: CartProvider by instance()

    private val cartViewModelFactory: CartViewModelFactory by instance()

    /**
     * Assigned in onActivityCreated. onResume, setMenuVisibility and the click handlers call it
     * afterwards, so they depend on that call having run.
     */
    private lateinit var viewModel: CartViewModel

    /**
     * Exact digit count the guest mobile number must have. It starts at 9 and
     * showGuestCheckoutDialog resets it to 8 for country_id 2 and to 9 otherwise. The input length
     * filter, validate, onFocusChange and validateWithFocus all compare against it.
     */
    private var mobileMaxLength = 9

    /**
     * Last address-book payload for the logged-in user. The address dialog lists it, so the dialog
     * shows an empty list until the first response has arrived.
     */
    private var allUserAddressList: MutableList<AddressBookItem> = mutableListOf()

    /**
     * Holds an address id, not a list position. It is -1 until an address is picked, and it is
     * passed to BSDialogAddressListAdapter as the selected entry.
     */
    private var selectedAddressIndex: Int = -1

    /**
     * Guest city list from getCitiesForGuestAsync. It stays empty until that response arrives, and
     * both the city dialog and getSelectedCityName read it.
     */
    var citiesNamesList: List<City> = ArrayList()

    private lateinit var addressBookAdapter: GroupAdapter<ViewHolder>
    private lateinit var bsdAddressListAdapter: BSDialogAddressListAdapter

    /**
     * Set by onUserAllAddressesReceived or onEditItem. onSaveChangesForUpdateAddressClicked reads
     * its id to decide whether there is anything to save.
     */
    private lateinit var selectedAddressBookItem: AddressBookItem

    /**
     * Holds a city id taken from the "city_id" preference (0 when unset). onCitySelected sets it
     * to -1 when the city id is null.
     */
    private var selectedCityIndex = -1

    override val kodein by closestKodein()

    /**
     * Replaced wholesale from the server payload, from the Storo container, or with a fresh empty
     * list when the cart is cleared. saveGuestRegisteredId and onCitySelected check isInitialized
     * before using it.
     */
    private lateinit var cartItems: MutableList<CartItem>

    /**
     * A new adapter is built on every call to setCartItemsRecyclerAdapter. The updateAsync calls
     * elsewhere diff against whichever adapter was built last.
     */
    private lateinit var groupAdapter: GroupAdapter<com.xwray.groupie.kotlinandroidextensions.ViewHolder>

    /**
     * Recomputed only by updateTotalPrice, so it reflects the last list drawn.
     * validateCartResponse compares it with the server's minimum order amount.
     */
    var subTotal: Double = 0.0
    /**
     * Subtotal plus VAT, where VAT is 5% or 15% depending on country_id and 0 for any other
     * country.
     */
    var cartTotal: Double = 0.0

    /**
     * Set from the row through updateQuantity. When it is true, the next item-update response
     * resets it and skips the success popup; otherwise the popup is shown.
     */
    private var isQuantityChanged = false

    /**
     * Only inflates the layout. Every view lookup happens later through requireView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cart, container, false)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed and
     * is registered again when the view is recreated. Headers and click listeners are set only
     * after all observers exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this, cartViewModelFactory).get(CartViewModel::class.java)

        // Runs after a server save of the cart uploaded at login. Both local caches are deleted
        // because the server copy now holds the items, and the cart is then fetched again.
        viewModel.saveCartLiveData.observe(viewLifecycleOwner, Observer { saveCartListItemResponse ->
            if (saveCartListItemResponse == null)
                return@Observer

            Storo.delete("cart_items")
            Paper.book().delete("cart_items")

            // Response code 5 only adds an info toast; the cache clearing and the reload happen
            // for any non-null response.
            if (saveCartListItemResponse.responseCode == 5) {
                ValidationUtils.showToast(requireActivity(), getString(R.string.info), saveCartListItemResponse.message)
            }

            viewModel.getUserCartItems(preferenceProvider.getInt("user_id", 0))
        })

        // The payload is always rendered, even when response code 7 also shows the server message.
        // The cast means the payload must be a mutable list.
        viewModel.userCartLiveData.observe(viewLifecycleOwner, Observer { userCartItem ->

            if (userCartItem == null)
                return@Observer
            if (userCartItem.responseCode == 7) {
                ValidationUtils.showToast(requireActivity(), getString(R.string.appname), userCartItem.message)
            }
            cartItems = userCartItem.payload as MutableList<CartItem>
            setCartToList(cartItems = cartItems)
        })

        // The server's cartCount replaces the local quantity total, and a CartQuantityHelper event
        // is posted on the default EventBus. The payload and its cartCount are forced non-null
        // here.
        viewModel.updatItemLiveData.observe(viewLifecycleOwner, Observer { updateCartResponse ->
            if (updateCartResponse == null)
                return@Observer

            preferenceProvider.putInt("user_cart_quantity", updateCartResponse.payload?.cartCount!!)
            EventBus.getDefault().post(CartQuantityHelper())

            // A change that came flagged from updateQuantity is shown silently, and the flag is
            // reset so the next update shows the popup again.
            if (isQuantityChanged) {
                isQuantityChanged = false
            } else {
                val popupDialog = PopupDialog(
                    getString(R.string.success),
                    updateCartResponse.message,
                    requireActivity()
                )
                popupDialog.show()
            }
        })

        // Only reports the message, because onRemoveItem has already removed the row locally
        // before this response arrives.
        viewModel.removeCartItemLiveData.observe(viewLifecycleOwner, Observer { removeItemResponse ->

            if (removeItemResponse == null)
                return@Observer

            ValidationUtils.showToast(requireActivity(), getString(R.string.appname), removeItemResponse.message)
        })

        // Nothing beyond the null check happens here; onClearCart clears the local state as soon
        // as the request is sent.
        viewModel.clearCartLiveData.observe(viewLifecycleOwner, Observer { clearCartResponse ->
            if (clearCartResponse == null)
                return@Observer
        })


        // The plain validation observer passes false, so a cart that passes validation as a guest
        // leads to the continue-as-guest dialog.
        viewModel.validateCartLiveData.observe(viewLifecycleOwner, validateCartObserver)

        //handle network operations
        viewModel.showLoading.observe(viewLifecycleOwner, Observer { isVisible ->
            requireView().findViewById<ProgressBar>(R.id.loginProgressBar).visibility = if (isVisible) View.VISIBLE else View.GONE
        })

        // requireActivity throws IllegalStateException when the fragment is detached, and the try
        // keeps a late error from crashing.
        viewModel.showError.observe(viewLifecycleOwner, Observer { message ->
            try {
                Toast.makeText(requireActivity(), message?.toString(), Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        // User validation and guest validation from the confirm button share one observer.
        viewModel.validateGuestCartLiveData.observe(viewLifecycleOwner, validateCartObserver)
        // Validation started after a guest picks a city uses the guest observer, which passes
        // true, so a passing cart only refreshes the list and does not open the guest dialog.
        viewModel.validateGuestCartCityLiveData.observe(viewLifecycleOwner, validateCartObserverGuest)
        //handling cart guest observers

        viewModel.saveGuestCartLiveData.observe(viewLifecycleOwner, Observer { saveCartResponse ->
            if (saveCartResponse == null)
                return@Observer

            CheckoutActivity.start(requireContext())
            //move to checkout
        })
        // Passes the response on, and saveGuestRegisteredId then sends the cart save that the
        // observer above waits for.
        viewModel.guestRegisterLiveData.observe(viewLifecycleOwner, Observer { registerResponse ->
            if (registerResponse == null)
                return@Observer

            //save to cache
            //navigate user to checkout screens
            saveGuestRegisteredId(registerResponse)
        })

        // An empty or missing payload marks "city_id_empty" and blanks the label. Otherwise
        // onUserAllAddressesReceived picks an address and loads the cart again.
        viewModel.userAddressBookResponseLiveData.observe(viewLifecycleOwner, Observer { addressResponse ->
            if (addressResponse == null)
                return@Observer

            if (addressResponse.payload == null || addressResponse.payload?.isEmpty()!!) {
                preferenceProvider.putBoolean("city_id_empty", true)
                requireView().findViewById<CustomTextView>(R.id.tv_select_city).visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tv_select_city).text = ""
            } else {
                preferenceProvider.putBoolean("city_id_empty", false)
                requireView().findViewById<CustomTextView>(R.id.tv_select_city).visibility = View.VISIBLE
                onUserAllAddressesReceived(addressResponse.payload!!)
            }
        })

        // After the default address is changed, the address book is fetched again. This observer
        // dismisses addressListDialog, which exists because editAddress is only started from that
        // dialog's save button.
        viewModel.editAddressResponseLiveData.observe(viewLifecycleOwner, Observer { editUAddressResponse ->
            if (editUAddressResponse == null)
                return@Observer

            getUserAddressBookList()
            addressListDialog.dismiss()
        })

        // The response itself is not null-checked here, only its payload.
        viewModel.guestCitiesResponseLiveData.observe(viewLifecycleOwner, Observer { guestCitiesResponse ->
            if (guestCitiesResponse.payload != null) {
                onCitiesReceived(guestCitiesResponse.payload)
            }
        })

        // For a logged-in user the express row follows the server flag alone. For a guest it is
        // shown only when the flag is true and the GPS or network location provider is enabled.
        viewModel.guestgetIsFastDeliveryForLocation.observe(viewLifecycleOwner, Observer {
            val isFastDeliveryResponse = it ?: return@Observer
            val responsePayload = isFastDeliveryResponse.payload ?: return@Observer
            if (isUserLoggedIn()) {
                if (responsePayload.isFastDelivery == true)
                    requireView().findViewById<LinearLayout>(R.id.lin_express).visibility = View.VISIBLE
                else requireView().findViewById<LinearLayout>(R.id.lin_express).visibility = View.GONE
            } else {
                if (responsePayload.isFastDelivery == true) {
                    if (isLocationEnabled())
                        requireView().findViewById<LinearLayout>(R.id.lin_express).visibility = View.VISIBLE
                    else requireView().findViewById<LinearLayout>(R.id.lin_express).visibility = View.GONE
                } else requireView().findViewById<LinearLayout>(R.id.lin_express).visibility = View.GONE
            }
        })

        setTitleHeaderNames()
        handleScreenEvents()
    }

    /**
     * Country codes 1 and 3 show the delivery-city label and load addresses (user) or cities
     * (guest); any other country hides it. Guests also reload the cached cart and ask about fast
     * delivery, while users fetch their server cart.
     */
    override fun onResume() {
        super.onResume()

        if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
            viewModel.getUserCartItems(preferenceProvider.getInt("user_id", 0))
            if (preferenceProvider.getCountryCode() != 1 && preferenceProvider.getCountryCode() != 3) {
                requireView().findViewById<CustomTextView>(R.id.tv_select_city).visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tv_select_city).visibility = View.VISIBLE
                getUserAddressBookList()
            }
        } else {
            if (preferenceProvider.getCountryCode() != 1 && preferenceProvider.getCountryCode() != 3) {
                requireView().findViewById<CustomTextView>(R.id.tv_select_city).visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tv_select_city).visibility = View.VISIBLE
                viewModel.getCitiesForGuestAsync()
            }
            getCartFromCache()
            viewModel.getIsFastDeliveryForLocation()
        }


    }

    /**
     * The name is stored whenever it is present. The id, the guest login flag and the cart save
     * all depend on the id being non-null, and no cart is saved while cartItems has never been
     * assigned.
     */
    private fun saveGuestRegisteredId(guestRegisterResponse: GuestRegisterResponse?) {
        guestRegisterResponse?.payload?.createdBy?.let { preferenceProvider.putString("guest_user_name", it) }
        guestRegisterResponse?.payload?.id?.let { userLoginId ->
            preferenceProvider.putInt("guest_user_id", userLoginId)
            preferenceProvider.putBoolean("guest_login_success", true)
            if (::cartItems.isInitialized) {
                val saveCartItemsRequest = SaveCartItemsRequest()
                saveCartItemsRequest.cartItems = cartItems
                saveCartItemsRequest.userLoginId = userLoginId
                viewModel.saveGuestCartListAsync(saveCartItemsRequest)
            }
        }
    }

    /**
     * Runs in this order: the quantity preference is updated, the rows are rebuilt, then an empty
     * list switches to the no-items label while a non-empty list shows the totals group.
     */
    private fun setCartToList(cartItems: List<CartItem>) {
        updateCartQuantity(cartItems = cartItems)
        setCartItemsRecyclerAdapter(cartItems)
        if (cartItems.size == 0)
            hideTotalPriceSection()
        else showTotalPriceSection()
    }

    /**
     * Null responses are ignored; anything else is handled as a validation triggered by a city
     * change.
     */
    private val validateCartObserverGuest = Observer<ValidateCartResponse> { validationResponse ->
        if (validationResponse == null)
            return@Observer
        validateCartResponse(validationResponse, true)
    }

    /**
     * Null responses are ignored; anything else is handled as a validation triggered by the
     * confirm button.
     */
    private val validateCartObserver = Observer<ValidateCartResponse> { validationResponse ->
        if (validationResponse == null)
            return@Observer
        validateCartResponse(validationResponse, false)
    }

    /**
     * Checks run in a fixed order: response code 11 first, then the minimum order amount, then the
     * remaining codes. For a guest, the refresh paths replace cartItems with the server's items
     * and delete and rewrite both caches, so the Paper list and the Storo container match the
     * validated cart.
     */
    private fun validateCartResponse(validationResponse: ValidateCartResponse, isupdateDataAsGuest: Boolean) {
        val validateCartItems = validationResponse.payload?.getMeatItems

        //if items not available
        if (validationResponse.responseCode == 11) {
            ValidationUtils.showToast(requireActivity(), getString(R.string.appname), validationResponse.message)
            if (isUserLoggedIn()) {
                // populates data as user
                viewModel.getUserCartItems(preferenceProvider.getInt("user_id", 0))
            } else {
                //populates data as guest
                cartItems.clear()
                // The guest path forces the payload's item list to be non-null.
                cartItems.addAll(validateCartItems!!)
                setCartToList(cartItems)

                Storo.delete("cart_items")
                Paper.book().delete("cart_items")

                saveCartItems(cartItems)
                Paper.book().write("cart_items", cartItems)
            }

            return
        }


        // Runs before the when below, so a subtotal under the minimum stops every remaining code
        // path. For example, a subtotal of 40.0 with a minimum of 50 shows the snackbar with the
        // currency code and 50, and returns.
        if (subTotal < validationResponse?.payload?.getMinOrderChargeAmt!!) {
            val currencyCode = ValidationUtils.getCurrencyCode(requireActivity(), preferenceProvider.getInt("country_id", 1))
            var text = getString(R.string.cart_minimum_error)
            text = String.format(text, "$currencyCode" + " " + validationResponse?.payload?.getMinOrderChargeAmt)

            Snackbar.make(requireView().findViewById<NestedScrollView>(R.id.scrollView), text, Snackbar.LENGTH_LONG).show()
            return
        }


        // These codes share the same refresh as code 11: the server cart for a logged-in user, or
        // the cache rewrite for a guest.
        when (validationResponse.responseCode) {
            1, 2, 7, 5 -> {
                ValidationUtils.showToast(requireActivity(), getString(R.string.appname), validationResponse.message)
                if (isUserLoggedIn()) {
                    // populates data as user
                    viewModel.getUserCartItems(preferenceProvider.getInt("user_id", 0))
                } else {
                    //populates data as guest
                    cartItems.clear()
                    cartItems.addAll(validateCartItems!!)
                    setCartToList(cartItems)

                    Storo.delete("cart_items")
                    Paper.book().delete("cart_items")

                    saveCartItems(cartItems)
                    Paper.book().write("cart_items", cartItems)
                }
            }
            // Nothing is navigated here. Each cart item copies isItemServedInCity from the server
            // item with the same meatItemId, cutting-type warnings are cleared, and the rows are
            // redrawn.
            10 -> {
                ValidationUtils.showToast(requireActivity(), getString(R.string.appname), validationResponse.message)

                // mark which items are served in the selected city
                for (i in 0 until cartItems.size) {
                    val userSelectedItemId = cartItems[i].meatItemId
                    val validatedObject = validateCartItems?.find {
                        userSelectedItemId == it.meatItemId
                    }
                    // The !! throws when no server item matches a cart item's meatItemId.
                    if (cartItems[i].meatItemId == validatedObject?.meatItemId!!) {
                        cartItems[i].isItemServedInCity = validatedObject?.isItemServedInCity!!
                    }
                }

                for (i in 0 until cartItems.size) {
                    cartItems[i].validateCuttingType = false
                }
                setCartItemsRecyclerAdapter(cartItems)


            }
            else -> {

                // items are valid, check inventory
                val validateCartItemsAfterInventory = validateCartItems!!

                // Any mismatch in item count, or an empty server list, clears the cart through
                // clearCartForGuest, and this also happens for logged-in users.
                if (cartItems.size == validateCartItems.size) {
                    if (validateCartItemsAfterInventory.isNotEmpty()) {

                        var isInventoryInvalidated = false
                        for (i in 0 until cartItems.size) {
                            val validatedObject = validateCartItems?.find {
                                cartItems[i].meatItemId == it.meatItemId
                            }

                            // Quantity is compared with the units the server reports. For example,
                            // a quantity of 5 against 3 units marks the cart invalid and sets
                            // numberOfUnits to 3, while the quantity itself is left as it is.
                            if (cartItems[i].quantity > validatedObject?.numberOfUnits!!) {
                                isInventoryInvalidated = true
                                //item quantity must be set to validate items
                                cartItems[i].numberOfUnits = validatedObject.numberOfUnits
                            }
                        }

                        for (i in 0 until cartItems.size) {
                            cartItems[i].validateCuttingType = false
                        }
                        setCartItemsRecyclerAdapter(cartItems)

                        // The rows are redrawn before this check, so the changed values are
                        // visible when the toast appears and checkout is blocked.
                        if (isInventoryInvalidated) {
                            ValidationUtils.showToast(requireActivity(), getString(R.string.appname), getString(R.string.item_inventory_exceeded))
                            return
                        }

                        //valid number of cart items else not allow
                        val maxLimitOFCart = validationResponse.payload.getMaxItemsInCart!!

                        // The item count is compared with the limit, not the total quantity. For
                        // example, 4 rows against a limit of 10 pass, and 11 rows show the limit
                        // toast.
                        if (maxLimitOFCart >= cartItems.size) {
                            if (isUserLoggedIn()) {
                                CheckoutActivity.start(requireActivity())
                            } else {
                                // A guest coming from the confirm button gets the server's items
                                // and the choice dialog. A guest coming from a city change only
                                // gets the refreshed list.
                                if (!isupdateDataAsGuest) {
                                    cartItems.clear()
                                    cartItems.addAll(validateCartItemsAfterInventory)
                                    continueAsGuestDialog()
                                } else {
                                    cartItems.clear()
                                    cartItems.addAll(validateCartItemsAfterInventory)
                                    setCartItemsRecyclerAdapter(cartItems)
                                }
                            }
                        } else {
                            ValidationUtils.showToast(requireActivity(), getString(R.string.appname), String.format(getString(R.string.cart_items_limit_number_reach), validationResponse.payload.getMaxItemsInCart))
                        }
                    } else {
                        //cart is empty
                        clearCartForGuest()
                    }
                } else {
                    clearCartForGuest()
                }
            }
        }


    }

    /**
     * The city label opens the address picker for logged-in users and the city list for guests.
     * Registration is guarded because this runs each time the view is created, while unregistering
     * happens only in onDestroy, and EventBus throws when the same subscriber is registered twice.
     */
    private fun handleScreenEvents() {
        requireView().findViewById<LinearLayout>(R.id.confirmOrderView).setOnClickListener(this)
        requireView().findViewById<CustomTextView>(R.id.tv_title_action).setOnClickListener(this)
        requireView().findViewById<CustomTextView>(R.id.tv_select_city).setOnClickListener {
            if (preferenceProvider.getBooleanDefaultFalse("login_success"))
                displayAddressListSelectionBSDialog()
            else displayCityListDialog()
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The VAT label text is chosen by getCountryCode, using vat for codes 1 and 2 and vat_1
     * otherwise, while updateTotalPrice chooses the VAT rate by the "country_id" preference.
     */
    private fun setTitleHeaderNames() {
        requireView().findViewById<CustomTextView>(R.id.tv_title).text = getString(R.string.cart)
        requireView().findViewById<CustomTextView>(R.id.tv_title_action).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.img_close).visibility = View.GONE

        requireView().findViewById<CustomTextView>(R.id.vatLabel).text = if (preferenceProvider.getCountryCode() == 1 || preferenceProvider.getCountryCode() == 2) getString(R.string.vat) else getString(R.string.vat_1)

    }

    /**
     * Reloads the cart when the fragment becomes visible and its view exists: from the server when
     * logged in, otherwise from the cache.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser && view != null) {
            if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
                viewModel.getUserCartItems(preferenceProvider.getInt("user_id", 0))
            } else {
                getCartFromCache()
            }
        }
    }


    /**
     * Repeats the onResume loading when the menu becomes visible while the view exists. Without a
     * view the flag is only set to false.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (this.view != null) {
            isViewShown = menuVisible
            if (isViewShown) {
                if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
                    viewModel.getUserCartItems(preferenceProvider.getInt("user_id", 0))
                    if (preferenceProvider.getCountryCode() != 1 && preferenceProvider.getCountryCode() != 3) {
                        requireView().findViewById<CustomTextView>(R.id.tv_select_city).visibility = View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tv_select_city).visibility = View.VISIBLE
                        getUserAddressBookList()
                    }
                } else {

                    if (preferenceProvider.getCountryCode() != 1 && preferenceProvider.getCountryCode() != 3) {
                        requireView().findViewById<CustomTextView>(R.id.tv_select_city).visibility = View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tv_select_city).visibility = View.VISIBLE
                        viewModel.getCitiesForGuestAsync()
                    }
                    getCartFromCache()
                    viewModel.getIsFastDeliveryForLocation()
                }
            }
        } else {
            isViewShown = false
        }
    }


    /**
     * Runs when a login event arrives. Turning off change animations avoids row flicker while the
     * list is swapped. A Storo cart present at login is a guest cart: it is loaded and uploaded.
     * Otherwise the login country is stored and the server cart is fetched.
     */
    private fun updateUI(loginResponse: LoginResponse) {

        val itemAnimator = requireView().findViewById<RecyclerView>(R.id.rvCartItems).itemAnimator
        itemAnimator?.changeDuration = 0

        if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
            if (Storo.contains("cart_items")) {
                getCartFromCache()
                uploadCartToServer(loginResponse = loginResponse)
            } else {
                val userCountryId = loginResponse.payload?.individualUserInfo?.countryId
                if (userCountryId != null) {
                    preferenceProvider.putInt("country_id", userCountryId)
                }
                viewModel.getUserCartItems(preferenceProvider.getInt("user_id", 0))
            }
        } else {
            getCartFromCache()
        }
    }

    /**
     * Sums quantities, not rows. For example, two items with quantities 2 and 3 store 5 and post a
     * CartQuantityHelper event.
     */
    private fun updateCartQuantity(cartItems: List<CartItem>) {
        var userCartQuantityTotal = 0
        for (item in cartItems) {
            userCartQuantityTotal += item.quantity
        }
        preferenceProvider.putInt("user_cart_quantity", userCartQuantityTotal)
        EventBus.getDefault().post(CartQuantityHelper())
    }


    /**
     * Uploads the guest cart under the logged-in account. When the account country is missing or
     * differs from "country_id" (default 1), the dashboard shows a conflict, the local list is
     * emptied without uploading, and the account country is stored. An empty container returns
     * before the country is stored.
     */
    private fun uploadCartToServer(loginResponse: LoginResponse) {
        val userCountryId = loginResponse.payload?.individualUserInfo?.countryId

        if (Storo.contains("cart_items")) {
            val cartContainer = getCartContainer()

            if (cartContainer.cartItems.isEmpty())
                return

            val recentCountrySelected = preferenceProvider.getInt("country_id", 1)

            if (userCountryId == null || userCountryId != recentCountrySelected) {
                (activity as DashboardActivity?)?.showCartItemsConflict()
                cartItems.clear()
                // groupAdapter must already exist here. In updateUI, getCartFromCache builds it
                // just before this call when the cache holds items.
                groupAdapter.updateAsync(toRecyclerCartList(cartItems = cartItems))
                hideTotalPriceSection()
                if (userCountryId != null) {
                    preferenceProvider.putInt("country_id", userCountryId)
                }

                //clear current cart
                //show error message
                //return

                return
            }
            userCountryId?.let {

                preferenceProvider.putInt("country_id", it)
            }



            val saveCartListItemsRequest = SaveCartItemsRequest()
            saveCartListItemsRequest.cartItems = cartContainer.cartItems
            saveCartListItemsRequest.userLoginId = preferenceProvider.getInt("user_id", 0)
            saveCartListItemsRequest.username = preferenceProvider.getString("user_name", "")
            // The saveCartLiveData observer then clears both caches and loads the merged server
            // cart.
            viewModel.saveCartItems(saveCartListItemsRequest)
        }

        if (userCountryId != null) {
            preferenceProvider.putInt("country_id", userCountryId)
        }

    }


    /**
     * The Paper list is treated as the stored cart. The Storo container is deleted and rebuilt
     * from it on every call and then read back into cartItems. An empty Paper list only hides the
     * totals and leaves cartItems unchanged.
     */
    private fun getCartFromCache() {
        val cartCachItems = Paper.book().read<MutableList<CartItem>>("cart_items", mutableListOf())
        if (cartCachItems!!.isNotEmpty()) {
            requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.noItemsGroup).visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.noItems).visibility = View.GONE
            Storo.delete("cart_items")
            saveCartItems(cartCachItems)

            if (Storo.contains("cart_items")) {
                cartItems = getCartContainer().cartItems
                if (cartItems.isNotEmpty())
                    setCartItemsRecyclerAdapter(cartItems)
                else
                    hideTotalPriceSection()
            } else {
                hideTotalPriceSection()
            }
        } else {
            hideTotalPriceSection()
        }
    }


    /**
     * Wraps the list in a new CartItemsContainer and replaces the Storo entry.
     */
    private fun saveCartItems(cartItems: MutableList<CartItem>) {
        val cartContainer = CartItemsContainer()
        cartContainer.cartItems = cartItems
        saveContainer(cartContainer)
    }

    private fun saveContainer(cartContainer: CartItemsContainer) {
        // execute() runs the write before this method returns, so a Storo.contains check made
        // right after it sees the entry.
        Storo.put("cart_items", cartContainer).execute()
    }

    /**
     * Sets a new adapter, a new layout manager and no item animator on every call, then recomputes
     * the totals. It does not change the visibility of the totals group.
     */
    private fun setCartItemsRecyclerAdapter(cartItems: List<CartItem>) {
        groupAdapter = GroupAdapter()
        groupAdapter.addAll(toRecyclerCartList(cartItems))

        requireView().findViewById<RecyclerView>(R.id.rvCartItems).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvCartItems).adapter = groupAdapter
        requireView().findViewById<RecyclerView>(R.id.rvCartItems).itemAnimator = null
        updateTotalPrice(cartItems)
    }


    /**
     * Hides the totals group and shows the no-items label.
     */
    private fun hideTotalPriceSection() {
        requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.noItemsGroup).visibility = View.GONE
        requireView().findViewById<CustomTextView>(R.id.noItems).visibility = View.VISIBLE

    }

    /**
     * Shows the totals group and hides the no-items label.
     */
    private fun showTotalPriceSection() {
        requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.noItemsGroup).visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.noItems).visibility = View.GONE

    }

    private fun getCartContainer(): CartItemsContainer {
        // Callers check Storo.contains first, except updateCartListInCache.
        return Storo.get("cart_items", CartItemsContainer::class.java).execute()
    }

    /**
     * Each row receives this fragment as its UpdateCartCallback, so row actions come back to the
     * callback methods below.
     */
    private fun toRecyclerCartList(cartItems: List<CartItem>): List<CartRecyclerItems> {
        return cartItems.map {
            CartRecyclerItems(
                cartItem = it,
                updateCartCallback = this,
                context = requireContext(),
                preferenceProvider = preferenceProvider
            )
        }
    }

    /**
     * Takes the subtotal from cartProvider and adds VAT by country_id. For example, a subtotal of
     * 200 gives VAT 10 and a total of 210 for country_id 1, and VAT 30 and a total of 230 for
     * country_id 3. Any other country gives VAT 0 and hides the VAT rows. Rounding uses
     * getCountryCode.
     */
    private fun updateTotalPrice(cartItems: List<CartItem>) {
        subTotal = cartProvider.getCartTotalAmount(cartItems)

        requireView().findViewById<CustomTextView>(R.id.tvSubtotal).text = NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(), subTotal)
        var vatAmt = 0.00
        if (preferenceProvider.getInt("country_id", 1) == 1) {
            //Uae
            vatAmt = subTotal * 5 / 100
            requireView().findViewById<LinearLayout>(R.id.ll_vat_view).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.vat_separator).visibility = View.VISIBLE

        } else if (preferenceProvider.getInt("country_id", 1) == 3) {
            //SA
            vatAmt = subTotal * 15 / 100
            requireView().findViewById<LinearLayout>(R.id.ll_vat_view).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.vat_separator).visibility = View.VISIBLE
        } else {
            //kuwait
            requireView().findViewById<LinearLayout>(R.id.ll_vat_view).visibility = View.GONE
            requireView().findViewById<View>(R.id.vat_separator).visibility = View.GONE
        }
        cartTotal = subTotal + vatAmt

        requireView().findViewById<CustomTextView>(R.id.tvVat).text = NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(), vatAmt)

        val currencyCode = ValidationUtils.getCurrencyCode(
            requireContext(),
            preferenceProvider.getInt("country_id", 1)
        )


        requireView().findViewById<CustomTextView>(R.id.tvTotal).text = "${currencyCode}" + " " + NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(), cartTotal)



        // The count in this label is the number of rows, not the summed quantity.
        requireView().findViewById<CustomTextView>(R.id.tvTotalItemsNum).text = "${getString(R.string.cart_total)} (${cartItems.size} ${getString(R.string.items)})"


        requireView().findViewById<CustomTextView>(R.id.tvTotalItemsPrice).text = "${currencyCode}" + " " + NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(), cartTotal)
    }

    override fun onClick(v: View?) {
        // Branches are matched by comparing the clicked id with ids looked up in the current view.
        when (v?.id) {
            requireView().findViewById<CustomTextView>(R.id.tv_title_action).id -> {
                onClearCart()
            }
            requireView().findViewById<LinearLayout>(R.id.confirmOrderView).id -> {
                onConfirmOrder()
            }
        }
    }

    /**
     * The local cutting-type check runs first. When it fails, notifyDataSetChanged redraws the
     * rows so the flagged items show their warning, and no request is sent.
     */
    private fun onConfirmOrder() {
        if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
            val canNavigateToCheckout = validateCuttingTypes()
            if (canNavigateToCheckout)
                viewModel.validateUserCart(preferenceProvider.getInt("user_id", 0)) //user data as login
            else
                groupAdapter.notifyDataSetChanged()

        } else {
            val canNavigateToCheckout = validateCuttingTypes()
            if (canNavigateToCheckout) {
                validateGuestCartItemsApi()
            } else {
                groupAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Validates the Storo container rather than cartItems. Without a container, or with an empty
     * one, it returns without sending anything.
     */
    private fun validateGuestCartItemsApi() {
        if (Storo.contains("cart_items")) {
            val cartContainer = getCartContainer()

            if (cartContainer.cartItems.isEmpty())
                return
            val saveCartListItemsRequest = SaveCartItemsRequest()
            saveCartListItemsRequest.cartItems = cartContainer.cartItems
            viewModel.validateCartGuestAsync(saveCartListItemsRequest)
        }
    }

    /**
     * Every flag is cleared first, so warnings never carry over from an earlier check. An item is
     * flagged when it shows cut-type prices, has at least one cut type, and its cutting type id is
     * null or 0. For example, 2 cut types with id 0 flag the item and return false.
     */
    private fun validateCuttingTypes(): Boolean {
        var isValidCuttingType = true
        for (item in cartItems) {
            item.validateCuttingType = false
            if (item.showCutTypePrices!! && item.itemCutTypes != null && item.itemCutTypes!!.isNotEmpty() && (item.itemCuttingTypeId == null || item.itemCuttingTypeId == 0)) {
                item.validateCuttingType = true
                isValidCuttingType = false
            }
        }
        return isValidCuttingType
    }

    /**
     * Recomputes the totals from cartItems and writes the list into the caches.
     */
    override fun onUpdateTotal() {
        updateTotalPrice(cartItems)
        updateCartListInCache(cartItems)
    }

    /**
     * For a logged-in user the row is removed locally without waiting for the server response. Any
     * exception, such as a position outside the list, is shown and the cart is loaded again from
     * the server or the cache.
     */
    override fun onRemoveItem(position: Int, cartItem: CartItem) {

        try {
            if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
                // The server id is read before the local removal, because the positions shift once
                // the row is gone.
                val cartItemId = cartItems[position].cartItemId!!
                viewModel.removeCartItem(cartItemId)
                onRemoveItemFromList(position)
            } else {
                onRemoveItemFromList(position)

                // The Paper list is trimmed at the same position and then overwritten with
                // cartItems, so it ends up equal to the in-memory list.
                val cacheCartItems = Paper.book().read<MutableList<CartItem>>("cart_items", mutableListOf())
                cacheCartItems!!.removeAt(position)
                Paper.book().write("cart_items", cacheCartItems)
                updateCartListInCache(cartItems)

                Paper.book().write("cart_items", cartItems)
                //update cache
            }
            updateTotalPrice(cartItems)
            updateCartQuantity(cartItems)

            // An empty cart after the removal switches to the no-items label.
            if (cartItems.size == 0)
                hideTotalPriceSection()
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(requireActivity(), ex.message ?: ex.toString(), Toast.LENGTH_LONG).show()
            if (isUserLoggedIn()) {
                viewModel.getUserCartItems(preferenceProvider.getInt("user_id", 0))
            } else {
                getCartFromCache()
                updateCartQuantity(cartItems)
            }
        }
    }

    /**
     * Exceptions are swallowed here, so onRemoveItem goes on to its total and count updates even
     * when this removal failed.
     */
    private fun onRemoveItemFromList(position: Int) {
        try {
            cartItems.removeAt(position)
            groupAdapter.updateAsync(toRecyclerCartList(cartItems = cartItems))
        } catch (ex: Exception) {
        }
    }

    /**
     * A logged-in change is sent to the server with the current quantity and cutting type, and a
     * guest change goes to the caches. In both cases the totals, the quantity preference and the
     * rows are refreshed.
     */
    override fun onUpdateQuantity(position: Int) {
        if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
            val cartItem = cartItems[position]
            //update quantity

            val cartRequest = UpdateItemQunatityRequest(
                username = preferenceProvider.getString("user_name", ""),
                cartItemId = cartItem.cartItemId!!,
                quantity = cartItem.quantity!!,
                cuttingTypeId = cartItem.itemCuttingTypeId
            )

            viewModel.updateItemQunatity(cartRequest)
        } else {
            updateCartListInCache(cartItems)
        }

        updateTotalPrice(cartItems)
        updateCartQuantity(cartItems)

        groupAdapter.updateAsync(toRecyclerCartList(cartItems = cartItems))
    }

    /**
     * Behaves like onUpdateQuantity but does not refresh the rows. It first records whether the
     * change came from the server, which controls the popup in the update observer.
     */
    override fun updateQuantity(position: Int, isQuantityChangedFromApi: Boolean) {
        isQuantityChanged = isQuantityChangedFromApi
        if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
            val cartItem = cartItems[position]
            //update quantity

            val cartRequest = UpdateItemQunatityRequest(
                username = preferenceProvider.getString("user_name", ""),
                cartItemId = cartItem.cartItemId!!,
                quantity = cartItem.quantity!!,
                cuttingTypeId = cartItem.itemCuttingTypeId
            )

            viewModel.updateItemQunatity(cartRequest)
        } else {
            updateCartListInCache(cartItems)
        }

        updateTotalPrice(cartItems)
        updateCartQuantity(cartItems)
    }


    /**
     * The Storo container is always replaced. The Paper list is written only for guests.
     */
    private fun updateCartListInCache(cartItems: MutableList<CartItem>) {
        val cartItemsCache = getCartContainer()
        cartItemsCache.cartItems = cartItems
        Storo.put("cart_items", cartItemsCache).execute()

        if (!preferenceProvider.getBooleanDefaultFalse("login_success"))
            Paper.book().write("cart_items", cartItems)
    }

    /**
     * A logged-in user's cart is cleared on the server, while a guest only gets a toast. After
     * that both paths wipe the caches, set the quantity to 0 and broadcast it, and empty the list.
     * The adapter is refreshed only when it has been built.
     */
    private fun onClearCart() {
        /// if user is logged in then call service else uptate the cache for null
        if (preferenceProvider.getBooleanDefaultFalse("login_success"))
            viewModel.clearCart(preferenceProvider.getInt("user_id", 0)) //user data as login
        else {
            //user data as guest
            Toast.makeText(
                requireActivity(),
                getString(R.string.cart_cleared_successfully),
                Toast.LENGTH_LONG
            ).show()
        }

        Storo.delete("cart_items")
        Paper.book().delete("cart_items")
        hideTotalPriceSection()
        // update quantity to 0
        preferenceProvider.putInt("user_cart_quantity", 0)
        EventBus.getDefault().post(CartQuantityHelper())
        cartItems = mutableListOf()

        if (::groupAdapter.isInitialized)
            groupAdapter.updateAsync(toRecyclerCartList(cartItems = cartItems))
    }

    /**
     * Same local wipe as onClearCart, without the server call or the toast.
     */
    private fun clearCartForGuest() {
        Storo.delete("cart_items")
        Paper.book().delete("cart_items")
        hideTotalPriceSection()
        // update quantity to 0
        preferenceProvider.putInt("user_cart_quantity", 0)
        EventBus.getDefault().post(CartQuantityHelper())
        cartItems = mutableListOf()

        if (::groupAdapter.isInitialized)
            groupAdapter.updateAsync(toRecyclerCartList(cartItems = cartItems))
    }


    /**
     * Delivered on the main thread, so updateUI can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginStatusChangedHelper: LoginStatusChangedHelper) {
        updateUI(loginResponse = loginStatusChangedHelper.loginResponse)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register call in handleScreenEvents.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Created anew on each call to continueAsGuestDialog.
     */
    private lateinit var continueAsGuestDialog: Dialog

    /**
     * The dialog cannot be cancelled, so it closes only through one of its three buttons. For
     * country code 3, guest checkout is disabled and dimmed to 0.4 alpha, and the coming-soon text
     * is shown.
     */
    private fun continueAsGuestDialog() {
        continueAsGuestDialog = Dialog(requireActivity())
        continueAsGuestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        continueAsGuestDialog.setCancelable(false)
        continueAsGuestDialog.setContentView(R.layout.view_dialog_choose_guest_popup)

        if (preferenceProvider.getCountryCode() == 3) {
            continueAsGuestDialog.findViewById<CustomButton>(R.id.btn_checkout_as_guest).isEnabled = false
            continueAsGuestDialog.findViewById<CustomButton>(R.id.btn_checkout_as_guest).alpha = 0.4f
            continueAsGuestDialog.findViewById<CustomTextView>(R.id.tv_coming_soon).visibility = View.VISIBLE
        } else {
            continueAsGuestDialog.findViewById<CustomTextView>(R.id.tv_coming_soon).visibility = View.INVISIBLE
            continueAsGuestDialog.findViewById<CustomButton>(R.id.btn_checkout_as_guest).isEnabled = true
            continueAsGuestDialog.findViewById<CustomButton>(R.id.btn_checkout_as_guest).alpha = 1f
        }

        continueAsGuestDialog.findViewById<CustomButton>(R.id.btn_checkout_as_guest).setOnClickListener {
            showGuestCheckoutDialog()
            continueAsGuestDialog.dismiss()
        }

        continueAsGuestDialog.findViewById<CustomButton>(R.id.btn_login_or_register).setOnClickListener {
            LoginActivity.start(requireContext())
            continueAsGuestDialog.dismiss()
        }

        continueAsGuestDialog.findViewById<CustomButton>(R.id.btn_go_back).setOnClickListener {
            continueAsGuestDialog.dismiss()
        }
        continueAsGuestDialog.show()
    }


    /**
     * Builds a new non-cancelable form each time. The dial-code label follows country_id 1, 2 or
     * any other value, the contact field is capped at mobileMaxLength and cleared, and the
     * fragment listens to text and focus changes on all three fields. The privacy text opens its
     * page with an ACTION_VIEW intent.
     */
    private fun showGuestCheckoutDialog() {
        guestCheckoutFormDialog = Dialog(requireActivity())
        guestCheckoutFormDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        guestCheckoutFormDialog.setCancelable(false)
        guestCheckoutFormDialog.setContentView(R.layout.view_dialog_guest_checkout)

        if (preferenceProvider.getInt("country_id", 1) == 1) {
            guestCheckoutFormDialog.findViewById<CustomTextView>(R.id.tv_contact_id).text = getString(R.string.uae_code_id)
        } else if (preferenceProvider.getInt("country_id", 1) == 2) {
            guestCheckoutFormDialog.findViewById<CustomTextView>(R.id.tv_contact_id).text = getString(R.string.kuwait_code_id)
        } else {
            guestCheckoutFormDialog.findViewById<CustomTextView>(R.id.tv_contact_id).text = getString(R.string.south_africa_code_id)
        }

        mobileMaxLength = if (preferenceProvider.getInt("country_id", 1) == 2) 8 else 9
        guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_contact).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mobileMaxLength))
        guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_contact).text.clear()

        guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_first_name).addTextChangedListener(this)
        guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_last_name).addTextChangedListener(this)
        guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_contact).addTextChangedListener(this)

        guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_first_name).onFocusChangeListener = this
        guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_last_name).onFocusChangeListener = this
        guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_contact).onFocusChangeListener = this

        guestCheckoutFormDialog.findViewById<CustomButton>(R.id.btn_continue).setOnClickListener {
            onGuestCheckoutContinueClicked()
        }

        guestCheckoutFormDialog.findViewById<CustomTextView>(R.id.tv_privacy_policy).setOnClickListener {
            val privacyPolicyIntent = Intent(Intent.ACTION_VIEW)
            privacyPolicyIntent.data = Uri.parse("https://www.shop.example/Portal/PrivacyPolicy")
            startActivity(privacyPolicyIntent)
        }

        guestCheckoutFormDialog.findViewById<CustomButton>(R.id.btn_guest_checkout_go_back).setOnClickListener {
            guestCheckoutFormDialog.dismiss()
        }
        guestCheckoutFormDialog.show()
    }

    /**
     * Created anew on each call to showGuestCheckoutDialog. The validation and text listeners read
     * it.
     */
    private lateinit var guestCheckoutFormDialog: Dialog

    /**
     * The guest registration request is sent only when every field passes validate.
     */
    private fun onGuestCheckoutContinueClicked() {
        val canValidate = validate()

        if (!canValidate)
            return

        onValidateSuccess()
    }

    /**
     * Checks every field without stopping early, so each field gets its own error. The mobile
     * number must be exactly mobileMaxLength characters: with 9 required, "12345678" fails. An
     * unchecked privacy box adds a toast.
     */
    fun validate(): Boolean {

        var valid = true

        val mobileNumber = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_contact).text.toString()
        val firstName = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_first_name).text.toString()
        val lastName = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_last_name).text.toString()

        if (!checkMobileValidation(mobileNumber, mobileMaxLength)) {
            valid = false
        }

        if (TextUtils.isEmpty(firstName)) {
            guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_first_name).error = getString(R.string.error_message_firstname)
            valid = false
        } else {
            guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_first_name).error = null
        }

        if (TextUtils.isEmpty(lastName)) {
            guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_last_name).error = getString(R.string.error_message_lastname)
            valid = false
        } else {
            guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_last_name).error = null
        }

        val privacySelected = guestCheckoutFormDialog.findViewById<CheckBox>(R.id.checkbox_privacy_policy).isChecked

        if (!privacySelected) {
            valid = false
            ValidationUtils.showToast(requireContext(), getString(R.string.info), getString(R.string.error_privacy_policy))
        }

        return valid
    }

    /**
     * Uses exact length equality. It sets the field error on failure and clears it on success.
     */
    private fun checkMobileValidation(mobileNumber: String, mobileNumLenght: Int): Boolean {
        if (mobileNumber.length != mobileNumLenght) {
            guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_contact).error = getString(R.string.error_message_mobile)
            return false
        } else {
            guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_contact).error = null
            return true
        }
    }


    /**
     * The form is closed before the request is sent. The guest register observer continues the
     * flow.
     */
    private fun onValidateSuccess() {
        val firstName = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_first_name).text.toString()
        val lastName = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_last_name).text.toString()
        val countryId = preferenceProvider.getInt("country_id", 1)


        val guestRegisterRequest = GuestRegisterRequest(
            firstName = firstName,
            lastName = lastName,
            contactNumber = getMobileNumberWithCode(),
            countryId = countryId
        )

        guestCheckoutFormDialog.dismiss()

        viewModel.postGuestRegisterAsync(guestRegisterRequest)
    }

    /**
     * Drops the first character of the dial-code label and appends the typed number. For example,
     * a label of "+12" with "345" typed gives "12345".
     */
    private fun getMobileNumberWithCode(): String {
        val editMobileCode = guestCheckoutFormDialog.findViewById<CustomTextView>(R.id.tv_contact_id).text.toString().substring(1)
        val mobileNumber = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_contact)?.text
        return StringBuilder().append(editMobileCode).append(mobileNumber).toString()
    }


    /**
     * Swaps the enabled state and the background drawable of the continue button together.
     */
    private fun setEnableOrDisableToButton(enable: Boolean)
    {
        if (enable) {
            guestCheckoutFormDialog.findViewById<CustomButton>(R.id.btn_continue).isEnabled = true
            guestCheckoutFormDialog.findViewById<CustomButton>(R.id.btn_continue).background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_button_red)
        } else {
            guestCheckoutFormDialog.findViewById<CustomButton>(R.id.btn_continue).isEnabled = false
            guestCheckoutFormDialog.findViewById<CustomButton>(R.id.btn_continue).background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_button_gray)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Can only enable the button; afterTextChanged, which runs after it, also disables it.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (validateWithFocus()) {
            setEnableOrDisableToButton(true)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        if (validateWithFocus()) {
            setEnableOrDisableToButton(true)
        }else{
            setEnableOrDisableToButton(false)
        }
    }

    /**
     * The button always follows validateWithFocus. Field errors appear only while the form is
     * invalid, and only for the field that just lost focus.
     */
    override fun onFocusChange(focusedView: View?, hasFocus: Boolean) {
        val viewFocusedId: Int? = focusedView?.id

        if (validateWithFocus()) {
            setEnableOrDisableToButton(true)
        } else {
            setEnableOrDisableToButton(false)
            val mobileNumber = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_contact).text.toString()
            val firstName = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_first_name).text.toString()
            val lastName = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_last_name).text.toString()
            if (!hasFocus) {
                when (viewFocusedId) {
                    guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_first_name).id -> {
                        if (TextUtils.isEmpty(firstName)) {
                            guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_first_name).error =
                                getString(R.string.error_message_firstname)
                        } else {
                            guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_first_name).error =
                                null
                        }
                    }
                    guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_last_name).id -> {
                        if (TextUtils.isEmpty(lastName)) {
                            guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_last_name).error =
                                getString(R.string.error_message_lastname)
                        } else {
                            guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_last_name).error =
                                null
                        }
                    }
                    guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_contact).id -> {
                        checkMobileValidation(mobileNumber, mobileMaxLength)
                    }
                }
            }
        }
    }

    /**
     * Same field rules as validate, but it sets no errors and ignores the privacy checkbox, which
     * validate checks when continue is pressed.
     */
    private fun validateWithFocus(): Boolean
    {
        val mobileNumber = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_contact).text.toString()
        val firstName = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_first_name).text.toString()
        val lastName = guestCheckoutFormDialog.findViewById<CustomEdittext>(R.id.et_last_name).text.toString()

        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || mobileNumber.length != mobileMaxLength) {
            return false
        }
        return true
    }


    private fun isUserLoggedIn() = preferenceProvider.getBooleanDefaultFalse("login_success")


    /**
     * Clears any not-served warnings first, then builds a full-width dialog docked at the bottom
     * and fills it from allUserAddressList. Both add buttons start AddAddressBookActivity and
     * close the dialog.
     */
    private fun displayAddressListSelectionBSDialog() {
        hideCityItemErrorMessage()
        addressListDialog = Dialog(requireContext(), R.style.FullWidthDialog)
        addressListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addressListDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        addressListDialog.window?.setGravity(Gravity.BOTTOM)
        addressListDialog.setContentView(R.layout.view_dialog_bs_select_address)

        // list is taken from the last address book response
        onUserAddressBookReceived(allUserAddressList)

        addressListDialog.findViewById<CustomTextView>(R.id.tv_change_delivery_location).setOnClickListener {
            addressListDialog.dismiss()
        }

        addressListDialog.findViewById<CustomButton>(R.id.btn_add_new_address).setOnClickListener {
            AddAddressBookActivity.start(requireContext())
            addressListDialog.dismiss()
        }


        addressListDialog.findViewById<CustomButton>(R.id.btn_add_new_address1).setOnClickListener {
            AddAddressBookActivity.start(requireContext())
            addressListDialog.dismiss()
        }

        addressListDialog.findViewById<CustomButton>(R.id.btn_save_changes).setOnClickListener {
            onSaveChangesForUpdateAddressClicked()
        }

        addressListDialog.show()
    }

    /**
     * Marks every item as served and clears the cutting-type warnings, then redraws the rows.
     */
    private fun hideCityItemErrorMessage() {
        if (!cartItems.isEmpty()) {
            for (i in 0 until cartItems.size) {
                cartItems[i].isItemServedInCity = true
            }
            for (i in 0 until cartItems.size) {
                cartItems[i].validateCuttingType = false
            }
            setCartItemsRecyclerAdapter(cartItems)
        }
    }

    /**
     * The default address is used when it has a city id; otherwise the first address is used.
     * getDefaultAddressSelected returns a blank item when there is no default, so its null cityId
     * leads to the second branch. The chosen address's city and coordinates are stored, the
     * express row and label are set, and the cart is loaded again.
     */
    private fun onUserAllAddressesReceived(addressList: List<AddressBookItem>) {
        allUserAddressList = addressList as MutableList<AddressBookItem>
        selectedAddressBookItem = getDefaultAddressSelected(addressList)

        if (selectedAddressBookItem.cityId != null) {
            selectedAddressBookItem.cityId?.let {
                preferenceProvider.putInt("city_id", it)
            }
            selectedAddressBookItem.latitude?.let {
                preferenceProvider.putString("Latitude", it)
            }
            selectedAddressBookItem.longitude?.let {
                preferenceProvider.putString("Longitude", it)
            }
            if (selectedAddressBookItem.isFastDelivery == true)

                requireView().findViewById<LinearLayout>(R.id.lin_express).visibility = View.VISIBLE

            else
                requireView().findViewById<LinearLayout>(R.id.lin_express).visibility = View.GONE

            setTopAddressName(selectedAddressBookItem)

            selectedAddressIndex = selectedAddressBookItem.id!!
            viewModel.getUserCartItems(preferenceProvider.getInt("user_id", 0))
        } else if (!allUserAddressList.isEmpty()) {
            selectedAddressBookItem = allUserAddressList[0]
            selectedAddressBookItem.cityId?.let {
                preferenceProvider.putInt("city_id", it)
            }
            selectedAddressBookItem.latitude?.let {
                preferenceProvider.putString("Latitude", it)
            }
            selectedAddressBookItem.longitude?.let {
                preferenceProvider.putString("Longitude", it)
            }
            if (selectedAddressBookItem.isFastDelivery == true)

                requireView().findViewById<LinearLayout>(R.id.lin_express).visibility = View.VISIBLE

            else
                requireView().findViewById<LinearLayout>(R.id.lin_express).visibility = View.GONE

            setTopAddressName(selectedAddressBookItem)

            selectedAddressIndex = selectedAddressBookItem.id!!
            viewModel.getUserCartItems(preferenceProvider.getInt("user_id", 0))
        }

    }

    /**
     * Returns true when either the GPS or the network location provider is enabled.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }


    /**
     * Shows the address's complete address in the deliver-to label.
     */
    private fun setTopAddressName(selectedAddressBookItem: AddressBookItem) {
        requireView().findViewById<CustomTextView>(R.id.tv_select_city).text =
            String.format(
                getString(R.string.deliver_to1),
                selectedAddressBookItem.completeAddress.toString()
            )
    }

    /**
     * Address removal needs no handling on this screen.
     */
    override fun onRemoveItem(addressBookItem: AddressBookItem) {
    }

    /**
     * Records the picked address as the one to save and stores its city. The adapter is rebuilt
     * with the new selected id. An address without an id becomes a blank item, which makes the
     * save button show the select-address toast.
     */
    override fun onEditItem(addressBookItem: AddressBookItem) {
        if (addressBookItem.id == null) {
            selectedAddressBookItem = AddressBookItem()
            return
        }
        selectedAddressBookItem = addressBookItem
        selectedAddressIndex = selectedAddressBookItem.id!!
        selectedAddressBookItem.cityId?.let { preferenceProvider.putInt("city_id", it) }
        bsdAddressListAdapter = BSDialogAddressListAdapter(allUserAddressList, this, selectedAddressIndex)
        addressListDialog.findViewById<RecyclerView>(R.id.rv_address_list).adapter = bsdAddressListAdapter
    }

    /**
     * An empty list hides the list and the save button, swaps which add button is shown, and sets
     * "city_id_empty".
     */
    private fun onUserAddressBookReceived(addressList: List<AddressBookItem>) {
        if (addressList.isNotEmpty()) {
            preferenceProvider.putBoolean("city_id_empty", false)
            addressListDialog.findViewById<RecyclerView>(R.id.rv_address_list).visibility = View.VISIBLE
            addressListDialog.findViewById<CustomButton>(R.id.btn_save_changes).visibility = View.VISIBLE

            bsdAddressListAdapter = BSDialogAddressListAdapter(addressList, this, selectedAddressIndex)
            addressListDialog.findViewById<RecyclerView>(R.id.rv_address_list).adapter = bsdAddressListAdapter
        } else {
            preferenceProvider.putBoolean("city_id_empty", true)
            addressListDialog.findViewById<RecyclerView>(R.id.rv_address_list).visibility = View.GONE
            addressListDialog.findViewById<CustomButton>(R.id.btn_save_changes).visibility = View.GONE
            addressListDialog.findViewById<CustomButton>(R.id.btn_add_new_address1).visibility = View.VISIBLE
            addressListDialog.findViewById<CustomButton>(R.id.btn_add_new_address).visibility = View.GONE

        }
    }

    /**
     * Returns the first address marked as default. Without one it returns a new AddressBookItem
     * whose fields are unset.
     */
    private fun getDefaultAddressSelected(addressList: List<AddressBookItem>): AddressBookItem {
        var defaultAddress = AddressBookItem()

        for (item in addressList) {
            if (item.isDefaultAddress == true) {
                return item
            }
        }
        return defaultAddress
    }


    /**
     * Sends the selected address back with isDefaultAddress set to true. The edit observer then
     * reloads the address book and closes the dialog.
     */
    private fun onSaveChangesForUpdateAddressClicked() {
        if (selectedAddressBookItem.id != null) {
            val address = AddAddressRequest()
            address.note = selectedAddressBookItem.note
            address.latitude = selectedAddressBookItem.latitude.toString()
            address.longitude = selectedAddressBookItem.longitude.toString()
            address.addressName = selectedAddressBookItem.addressName
            address.address = selectedAddressBookItem.address
            address.area = selectedAddressBookItem.area
            address.building = selectedAddressBookItem.building
            address.cityId = selectedAddressBookItem.cityId
            address.individualId = preferenceProvider.getInt("user_id", 0)
            address.id = selectedAddressBookItem.id
            address.updatedBy = preferenceProvider.getString("user_name", "")
            address.isDefaultAddress = true
            viewModel.editAddress(address)
        } else {
            ValidationUtils.showToast(
                requireContext(),
                getString(R.string.appname),
                getString(R.string.please_select_address)
            )
        }
    }

    private fun getUserAddressBookList() {
        viewModel.getUserAddressBook()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 3000 with RESULT_OK reloads the address book.
        if (requestCode == 3000) {
            if (resultCode == Activity.RESULT_OK) {
                getUserAddressBookList() //refresh new list when addresses updated
            }
        }
    }

    /**
     * Recreated on each call to displayCityListDialog. The city callbacks read it.
     */
    private lateinit var dialog: Dialog

    /**
     * The done button is hidden because onCitySelected acts as soon as a city is tapped.
     */
    private fun displayCityListDialog() {
        dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.view_dialog_choose_city)
        dialog.findViewById<CustomButton>(R.id.btn_city_done).visibility = View.GONE
        loadCityDataToAdapter()
        dialog.show()
    }

    /**
     * The adapter marks the city whose id matches the "city_id" preference.
     */
    private fun loadCityDataToAdapter() {
        selectedCityIndex = preferenceProvider.getInt("city_id", 0)
        val adapter = ChooseCityListAdapter(
            cityListPayload = citiesNamesList,
            cityCallback = this,
            selectedCityId = selectedCityIndex,
            preferenceProvider = preferenceProvider
        )
        dialog.findViewById<RecyclerView>(R.id.rv_city_list).adapter = adapter
    }

    /**
     * Stores the city as both "city_id" and "guest_city_id" and updates the label. It clears
     * warnings, closes the dialog, then checks fast delivery and validates the cached cart through
     * the city observer. A city without an id only sets "city_id_empty".
     */
    override fun onCitySelected(city: City) {
        if (city.id != null) {
            preferenceProvider.putBoolean("city_id_empty", false)
            selectedCityIndex = city.id ?: -1
            preferenceProvider.putInt("city_id", selectedCityIndex)
            preferenceProvider.putInt("guest_city_id", selectedCityIndex)
            requireView().findViewById<CustomTextView>(R.id.tv_select_city).text =
                String.format(getString(R.string.deliver_to1), getSelectedCityName().toString())
            val adapter = ChooseCityListAdapter(
                cityListPayload = citiesNamesList,
                cityCallback = this,
                selectedCityId = selectedCityIndex,
                preferenceProvider = preferenceProvider
            )
            dialog.findViewById<RecyclerView>(R.id.rv_city_list).adapter = adapter
            if (::cartItems.isInitialized && !cartItems.isEmpty()) {
                for (i in 0 until cartItems.size) {
                    cartItems[i].validateCuttingType = false
                    cartItems[i].isItemServedInCity = true
                }
                setCartItemsRecyclerAdapter(cartItems)
            }
            dialog.dismiss()


            viewModel.getIsFastDeliveryForLocation()



            if (Storo.contains("cart_items")) {
                val cartContainer = getCartContainer()

                if (cartContainer.cartItems.isEmpty())
                    return

                val saveCartListItemsRequest = SaveCartItemsRequest()
                saveCartListItemsRequest.cartItems = cartContainer.cartItems
                viewModel.validateCartGuestAsyncCity(saveCartListItemsRequest)
            }
        } else {
            preferenceProvider.putBoolean("city_id_empty", true)
        }
    }

    /**
     * The label is filled only when a city was already chosen, meaning "city_id" is not 0.
     */
    private fun onCitiesReceived(citiesList: List<City>?) {
        if (citiesList != null) {
            this.citiesNamesList = citiesList

            if (preferenceProvider.getInt("city_id", 0) != 0) {
                requireView().findViewById<CustomTextView>(R.id.tv_select_city).text =
                    String.format(getString(R.string.deliver_to1), getSelectedCityName().toString())
            }
        }
    }

    /**
     * Finds the city whose id equals the "city_id" preference. When none matches, it returns the
     * name field of a blank City.
     */
    private fun getSelectedCityName(): String? {
        var selectedCity = City()
        for (city in citiesNamesList) {
            val selectedCityID = preferenceProvider.getInt("city_id", 0)

            if (city.id != null && selectedCityID == city.id) {
                selectedCity = city
                break
            }
        }

        return selectedCity.city
    }

    companion object {
        /**
         * Builds the fragment with no arguments.
         */
        fun newInstance() = CartFragment()
    }
}
