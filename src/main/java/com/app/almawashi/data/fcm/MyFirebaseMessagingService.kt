/*
 * Turns Firebase Cloud Messaging traffic into local notifications and keeps the latest
 * registration token in preferences. A message with a data payload is sent to an activity by its
 * CategoryId, wrapped in a one-shot PendingIntent and posted. A message with only a notification
 * payload is posted with no tap action. The NotificationManager field must be set in
 * onMessageReceived before setupNotificationChannels reads it. Delivery logins get only order
 * notifications, and these open order details rather than order history.
 */
package com.app.almawashi.data.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.delivery.orderdetails.OrderDetailsActivity
import com.app.almawashi.ui.individual.itemsdetails.dashboarddetails.DashboardDetailsActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.individual.more.order.orderhistory.OrderHistoryActivity
import com.app.almawashi.utils.MeatItemsEnum
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import java.util.Random
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class MyFirebaseMessagingService : FirebaseMessagingService(), KodeinAware {

    /**
     * closestKodein resolves the container from the application context, and preferenceProvider is
     * looked up lazily on first use.
     */
    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()

    private val TAG = "MyFirebaseToken"

    private lateinit var notificationManager: NotificationManager

    /**
     * Used by the channel made in setupNotificationChannels and by both builders, so notifications
     * land in that channel on Android O and later.
     */
    private val ADMIN_CHANNEL_ID = "ALMA_CHANNEL_ID"

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Each token rotation overwrites the value stored under "firebase_token".
        preferenceProvider.putString("firebase_token", token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Assigned on every message and before setupNotificationChannels, which reads this
        // lateinit field and would throw UninitializedPropertyAccessException if run first.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationSoundUri = getDefaultSound()

        // Channels exist only from Android O, and creating the same id again on each message keeps
        // the settings the user already chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupNotificationChannels()
        }

        // The range is 0 to 59999, and the value serves as both the notification id and the
        // PendingIntent request code, so two messages that draw the same number replace each
        // other's notification.
        val notificationId = Random().nextInt(60000)

        // The data payload is checked first, so a message carrying both payloads takes this branch
        // and its notification title and body are ignored.
        if (remoteMessage.data.isNotEmpty()) {
            val data = remoteMessage.data
            val title = data["Title"]   // Title of the Notification
            val message = data["Body"]  // Body of the Notification
            // A non-numeric value throws NumberFormatException here. An absent CategoryId is an
            // order message, as in SplashActivity.clickListener.
            val categoryId =
                data["CategoryId"]?.toInt() ?: -1  // 0 for item details, -1 for Order Detail View
            // An absent ItemId gives null, and a non-numeric one throws NumberFormatException,
            // just as CategoryId does.
            val itemId = data["ItemId"]?.toInt() // Item id, or Order Id for Order Detail
            var cartItem = CartItem()
            // Without this key, category 0 receives the default CartItem().
            if (data.containsKey("CartItem")) {
                val data = data["CartItem"].toString()
                cartItem = Gson().fromJson(
                    data,
                    CartItem::class.java
                )
            }

            // Delivery users only get order notifications. Every other category is dropped for
            // them.
            if (categoryId != -1) {    // -1 for Order Detail View
                // Check if the Logged-In User is a Delivery Men
                if (preferenceProvider.getBooleanDefaultFalse("delivery_login_success"))
                    return
            }

            val pendingIntent: PendingIntent
            // Unknown categories return before it is read
            lateinit var intent: Intent

            if (categoryId != null) {
                when (categoryId) {
                    0 -> {
                        // Item Direct Details View
                        intent = Intent(
                            applicationContext,
                            DashboardDetailsActivity::class.java
                        )
                        intent.putExtra("meat_item", cartItem)

                    }
                    // For example, CategoryId "3" with ItemId "17" opens MeatItemsActivity with
                    // meat_item_id 3, special_cat_id 17 and CATEGORY.
                    1, 2, 3, 4 -> {
                        // Items Listing View (categoryId)
                        intent =
                            Intent(
                                applicationContext,
                                MeatItemsActivity::class.java
                            )
                        intent.putExtra("meat_item_id", categoryId)
                        intent.putExtra("special_cat_id", itemId)
                        intent.putExtra("meat_item_title", title)
                        intent.putExtra("meat_item_enum", MeatItemsEnum.CATEGORY)
                    }
                    5 -> {
                        // Recipie Item Direct Details View
                        intent = Intent(
                            applicationContext,
                            MeatItemsActivity::class.java
                        )
                        // Unlike categories 1 to 4, the item id fills both extras, and the
                        // category number 5 itself is not passed on.
                        intent.putExtra("meat_item_id", itemId)
                        intent.putExtra("special_cat_id", itemId)
                        intent.putExtra("meat_item_title", title)
                        intent.putExtra("meat_item_enum", MeatItemsEnum.RECIPE)
                    }
                    -1 -> {
                        // Order redirection
                        // Check if the Logged-In User is a Delivery Men
                        if (preferenceProvider.getBooleanDefaultFalse("delivery_login_success")) {
                            // Only delivery logins reach this branch, because the check above lets
                            // them through only for category -1.
                            intent =
                                Intent(
                                    applicationContext,
                                    OrderDetailsActivity::class.java
                                )
                            // Order details are opened by id alone, with an empty order code.
                            intent.putExtra("order_code", "")
                            intent.putExtra("order_id", itemId)
                        } else {
                            // After Clicking, Redirect to My Order History
                            intent =
                                Intent(applicationContext, OrderHistoryActivity::class.java)
                            intent.putExtra("show_dashboard", true)
                        }
                    }
                    else -> return
                }
            }

            // From Android S a mutability flag is required, and FLAG_IMMUTABLE keeps the extras
            // fixed. FLAG_ONE_SHOT lets the intent fire only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(
                    this,
                    notificationId, // request code: one per notification, so each keeps its intent
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                pendingIntent = PendingIntent.getActivity(
                    this,
                    notificationId, // request code: one per notification, so each keeps its intent
                    intent,
                    PendingIntent.FLAG_ONE_SHOT
                )
            }

            // setSound takes effect only below Android O, and from O the channel's sound applies.
            // Auto-cancel removes the notification when it is tapped.
            val notificationBuilder = NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.appicon_alpha)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(notificationSoundUri)
                .setContentIntent(pendingIntent)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(notificationId, notificationBuilder.build())
        } else if (remoteMessage.notification != null) {
            // FCM passes notification-only messages to this method only while the app is in the
            // foreground, since in the background the system tray shows them itself. No content
            // intent is set, so a tap only dismisses it.
            val title = remoteMessage.notification?.title
            val message = remoteMessage.notification?.body

            val notificationBuilder = NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.appicon_alpha)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(notificationSoundUri)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(notificationId, notificationBuilder.build())
        }
    }

    private fun getDefaultSound(): Uri {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun setupNotificationChannels() {
        val channelName: CharSequence = getString(R.string.firebase_channel_name)
        // The description reuses the same string resource as the name.
        val channelDescription = getString(R.string.firebase_channel_name)

        // IMPORTANCE_HIGH allows heads-up display. Once the channel exists, later calls cannot
        // change its importance, lights, vibration or sound, and only the name and description are
        // updated.
        val adminChannel = NotificationChannel(
            ADMIN_CHANNEL_ID,
            channelName,
            android.app.NotificationManager.IMPORTANCE_HIGH
        )
        adminChannel.description = channelDescription
        adminChannel.enableLights(true)
        adminChannel.lightColor = Color.RED
        adminChannel.enableVibration(true)

        val audioAttributes =
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
        adminChannel.setSound(getDefaultSound(), audioAttributes)
        notificationManager.createNotificationChannel(adminChannel)
    }
}
