/*
 * Registers the app-wide Glide module so Glide generates its app-level API.
 */
package com.app.almawashi.internal.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class AlmawashiAppGlideModule : AppGlideModule()
