package com.app.almawashi.checkout

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import com.app.almawashi.AppTest
import com.app.almawashi.R
import com.app.almawashi.stubserver.CartLine
import com.app.almawashi.stubserver.ShopAddress
import com.app.almawashi.stubserver.ShopCustomer
import com.app.almawashi.stubserver.StubServer
import com.app.almawashi.ui.individual.checkout.CheckoutActivity
import com.app.almawashi.utils.dialogs.DeliveryTypeCountinuePopupDialog
import com.github.florent37.expansionpanel.ExpansionLayout
import com.google.gson.JsonParser
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.LocalDate

/** The checkout area's tests: the checkout's steps as a user goes through them. */
abstract class CheckoutAppTest : AppTest() {

    fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /** A layout pass, as a frame would make (spinners report their selection on layout). */
    fun layout(a: Activity) {
        val root = a.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        waitUntil { true }
    }

    /** Picks item [position] as the spinner's drop-down does. */
    fun pick(spinner: Spinner, position: Int) {
        spinner.setSelection(position, false)
        waitUntil { true }
    }

    /** The first day the checkout allows (after the lead days, not on a blocked weekday), or the first [weekday] from then. */
    fun deliveryDay(weekday: DayOfWeek? = null): LocalDate {
        var d = LocalDate.now().plusDays(server.shop.checkout.deliveryLeadDays.toLong())
        while (if (weekday != null) d.dayOfWeek != weekday else d.dayOfWeek.value % 7 in server.shop.checkout.blockedDays) d = d.plusDays(1)
        return d
    }

    /** Opens the checkout as the cart does; the first address is selected and its dates are in. */
    fun openCheckout(): CheckoutActivity {
        val a = launch(CheckoutActivity::class.java)
        waitUntil { (a.v<Spinner>(R.id.spnDeliveryAddresses).adapter?.count ?: 0) > 0 }
        layout(a)
        waitUntil { server.requests.any { it.path.startsWith("/User/GetDeliveryDates/") } }
        settle()
        return a
    }

    /** Step 1 continue; with express items the app asks how to go on: all items. */
    fun continueWithAddress(a: CheckoutActivity, express: Boolean) {
        a.v<View>(R.id.btnContinue1).performClick()
        if (express) {
            waitUntil { ShadowDialog.getLatestDialog() is DeliveryTypeCountinuePopupDialog }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnall).performClick()
        } else {
            waitUntil { a.v<ExpansionLayout>(R.id.expansionLayout2).isExpanded }
            settle()
        }
    }

    /** Picks [day] in the date picker and presses its OK. */
    fun pickDate(a: CheckoutActivity, day: LocalDate) {
        a.v<View>(R.id.tvChooseDate).performClick()
        waitUntil { a.supportFragmentManager.findFragmentByTag("Date Picker")?.isAdded == true }
        val picker = a.supportFragmentManager.findFragmentByTag("Date Picker") as DatePickerDialog
        picker.onDayOfMonthSelected(day.year, day.monthValue - 1, day.dayOfMonth)
        picker.dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        waitUntil { a.supportFragmentManager.findFragmentByTag("Date Picker") == null }
    }

    /** Steps 1 to 3: first address, first allowed day, the payment [method] (a radio button id). */
    fun checkoutToConfirm(express: Boolean, method: Int): CheckoutActivity {
        val a = openCheckout()
        continueWithAddress(a, express)
        pickDate(a, deliveryDay())
        a.v<View>(R.id.btnContinue2).performClick()
        a.v<View>(method).performClick()
        a.v<View>(R.id.btnContinue3).performClick()
        return a
    }

    /** What the payment page does: the gateway's stand-in names the page it sends the customer back to, which the web view reports. */
    fun payOnGatewayPage(pay: Activity) {
        val web = pay.v<WebView>(R.id.webview)
        val page = shadowOf(web).lastLoadedUrl
        val answer = OkHttpClient().newCall(Request.Builder().url(page).build()).execute().body()!!.string()
        web.loadUrl(JsonParser.parseString(answer).asJsonObject["resultUrl"].asString)
        web.webChromeClient!!.onProgressChanged(web, 100)
    }
}

/** Puts lines (item id, quantity, cut type) in [customerId]'s cart on the server. */
fun StubServer.cart(customerId: Int, vararg lines: Triple<Int, Int, Int>) {
    shop.cartOf(customerId).clear()
    lines.forEach { (item, qty, cut) -> shop.cartOf(customerId) += CartLine(shop.nextId("cartLine"), customerId, item, qty, cut) }
}

/** A guest as User/RegisterGuest leaves one, with an address. */
fun StubServer.guest(): ShopCustomer {
    val g = ShopCustomer(id = shop.nextId("customer"), firstName = "Guest", lastName = "Buyer", email = "guest@example.com",
        mobile = "+971500000009", countryId = 1, cityId = 1, guest = true)
    shop.customers += g
    shop.addresses += ShopAddress(id = shop.nextId("address"), customerId = g.id, cityId = 1, areaId = 1, name = "Home",
        address = "Flat 4, Example Tower", street = "Sample Street")
    return g
}

/** Every text shown under [root] (visible views only). */
fun texts(root: View): List<String> = when {
    root.visibility != View.VISIBLE -> emptyList()
    root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    root is TextView -> listOf(root.text.toString())
    else -> emptyList()
}
