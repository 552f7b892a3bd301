/*
 * Checks what a tap on a push notification opens. The Firebase service turns each message's data
 * into a shown notification, and its content intent is read without being tapped. Customers get
 * order, item-details, category and recipe targets, while a signed-in driver gets only order
 * messages, which open the order itself. A OneSignal click is built by hand and handed to the
 * splash, which opens its target only once its wait is over.
 */
package com.app.almawashi.login

import android.app.NotificationManager
import android.content.Intent
import com.app.almawashi.data.fcm.MyFirebaseMessagingService
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.stubserver.cartItem
import com.app.almawashi.ui.delivery.orderdetails.OrderDetailsActivity
import com.app.almawashi.ui.individual.itemsdetails.dashboarddetails.DashboardDetailsActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.individual.more.order.orderhistory.OrderHistoryActivity
import com.app.almawashi.ui.splash.SplashActivity
import com.app.almawashi.utils.MeatItemsEnum
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

class PushTest : LoginAreaTest() {

    /** What a tap on the notification [service] builds for a message with [data] opens (null: none shown). */
    private fun tapOn(service: MyFirebaseMessagingService, vararg data: Pair<String, String>): Intent? {
        // Cancelling first leaves at most one notification, the one for this message.
        val manager = app.getSystemService(NotificationManager::class.java)
        manager.cancelAll()
        val notifications = shadowOf(manager)
        // The fixed Title and Body come first, so pairs in data with the same key replace them.
        service.onMessageReceived(RemoteMessage.Builder("almawashi@fcm.googleapis.com")
            .setData(mapOf("Title" to "Lamb week", "Body" to "New offers") + data).build())
        // No notification means the message was not shown, which gives null.
        val shown = notifications.allNotifications.singleOrNull() ?: return null
        assertEquals("Lamb week", shown.extras.getString("android.title"))
        // The intent the notification's PendingIntent wraps, read without sending it.
        return shadowOf(shown.contentIntent).savedIntent
    }

    /**
     * The class name the intent starts, or null for no intent.
     */
    private fun Intent?.opens() = this?.component?.className

    @Test
    fun aPushMessageOpensTheScreenItsDataNames() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // A new token is stored in the preferences under firebase_token.
        service.onNewToken("fcm-token-1")
        assertEquals("fcm-token-1", preferences.getString("firebase_token", ""))

        pastFirstRun()
        // Only an item id opens the order history with the dashboard flag set.
        val order = tapOn(service, "ItemId" to "5001")
        assertEquals(OrderHistoryActivity::class.java.name, order.opens())
        assertTrue(order!!.getBooleanExtra("show_dashboard", false))
        // The cart item's JSON is built from stub item 101 in English; category 0 together with it
        // opens the item's details.
        val item = Gson().toJson(server.shop.cartItem(server.shop.item(101)!!, "EN"))
        val details = tapOn(service, "CategoryId" to "0", "ItemId" to "101", "CartItem" to item)
        assertEquals(DashboardDetailsActivity::class.java.name, details.opens())
        assertEquals(101, (details!!.getSerializableExtra("meat_item") as CartItem).meatItemId)
        val category = tapOn(service, "CategoryId" to "3", "ItemId" to "31")
        assertEquals(MeatItemsActivity::class.java.name, category.opens())
        // Category 3 lands in meat_item_id and the item id 31 lands in special_cat_id.
        assertEquals(listOf(3, 31, MeatItemsEnum.CATEGORY), category!!.run {
            listOf(getIntExtra("meat_item_id", 0), getIntExtra("special_cat_id", 0), getSerializableExtra("meat_item_enum")) })
        val recipe = tapOn(service, "CategoryId" to "5", "ItemId" to "1")
        // For category 5 the item id becomes meat_item_id, and the title is the message's Title.
        assertEquals(listOf(1, MeatItemsEnum.RECIPE, "Lamb week"), recipe!!.run {
            listOf(getIntExtra("meat_item_id", 0), getSerializableExtra("meat_item_enum"), getStringExtra("meat_item_title")) })

        // A driver gets order messages only, opening the order itself.
        signInEmployee(1, delivery = true)
        val driverOrder = tapOn(service, "ItemId" to "5001")
        assertEquals(OrderDetailsActivity::class.java.name, driverOrder.opens())
        assertEquals(5001, driverOrder!!.getIntExtra("order_id", 0))
        // A driver's category message shows no notification.
        assertNull(tapOn(service, "CategoryId" to "2", "ItemId" to "21"))
    }

    /** A OneSignal click as the SDK hands it to the app's listener. */
    private fun click(title: String, data: JSONObject): INotificationClickEvent {
        // The proxy answers only the title, body and extra-data getters and returns null for every
        // other method.
        val notification = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotification::class.java)) { _, method, _ ->
            when (method.name) {
                "getTitle" -> title
                "getBody" -> "Tap to see it"
                "getAdditionalData" -> data
                else -> null
            }
        } as INotification
        // The click carries no action id or URL, as a tap on the notification's body does.
        return object : INotificationClickEvent {
            override val notification = notification
            override val result = object : INotificationClickResult {
                override val actionId: String? = null
                override val url: String? = null
            }
        }
    }

    @Test
    fun aTappedOneSignalNotificationOpensItsRecipeOnceTheSplashIsDone() {
        pastFirstRun()
        val splash = launch(SplashActivity::class.java)
        // The click reaches the splash before its wait is over; the target opens only after time
        // passes.
        splash.clickListener.onClick(click("Slow-roasted lamb leg", JSONObject().put("categoryId", "5").put("itemId", "1")))
        passTime(2_100)
        val opened = shadowOf(splash).nextStartedActivity
        assertEquals(MeatItemsActivity::class.java.name, opened.opens())
        assertEquals(listOf(1, MeatItemsEnum.RECIPE, "Slow-roasted lamb leg"), opened.run {
            listOf(getIntExtra("meat_item_id", 0), getSerializableExtra("meat_item_enum"), getStringExtra("meat_item_title")) })
        // Once it has opened the recipe, the splash finishes.
        assertTrue(splash.isFinishing)
    }
}
