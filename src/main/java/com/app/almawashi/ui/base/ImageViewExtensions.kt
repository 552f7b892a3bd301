package com.app.almawashi.ui.base

import android.widget.ImageView

import com.app.almawashi.internal.glide.GlideApp

import java.io.File

/**
 * Extension function to simplify setting an image url to an [ImageView].
 */
fun ImageView.loadImage(imageUrl: String) {
    // check if imageUrl is a complete url
    if(imageUrl.startsWith("https"))
        // Anything not starting with "https", including "http" URLs, is treated as a path:
        // "img/a.png" loads from the storefront base.
        GlideApp.with(this).load(imageUrl)
            .into(this)
    else
        GlideApp.with(this).load("https://www.storefront.example/$imageUrl")
            .into(this)
}
fun ImageView.loadImageFile(file: File) {
    GlideApp.with(this).load(file)
        .into(this)
}
