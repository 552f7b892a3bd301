package com.app.almawashi.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.almawashi.AppTest
import com.app.almawashi.ui.splash.SplashActivity
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run): starts the stub server, launches
 * SplashActivity as Robolectric hosts the app, lets the splash delay pass, follows each activity
 * started (passing over intents that name no screen), then prints the screen it lands on with its
 * visible texts and saves a PNG of it under target/. -Dstart.as=customer|driver|logistics starts
 * signed in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        when (System.getProperty("start.as")) {
            "customer" -> signInCustomer()
            "driver" -> signInEmployee(id = 1, delivery = true)
            "logistics" -> signInEmployee(id = 3, delivery = false)
        }
        var activity: Activity = launch(SplashActivity::class.java)
        println("started ${activity.javaClass.simpleName}")
        passTime(2_100)
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            if (next.component == null) continue // not a screen: the logistics dashboard's camera permission request
            @Suppress("UNCHECKED_CAST")
            activity = launch(Class.forName(next.component!!.className) as Class<Activity>, next)
            println("-> ${activity.javaClass.simpleName}")
            runCatching { waitUntil(3_000) { false } }
        }
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.name}")
        visibleTexts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath}")
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
