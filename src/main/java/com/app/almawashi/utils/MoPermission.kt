package com.app.almawashi.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks and requests.
 */
object MoPermission {

    fun checkIfDenied(activity: Activity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED

    /**
     * Asks for those of the permissions that are not granted yet, under requestCode.
     */
    fun checkAndRequestGroupPermission(activity: Activity, permissions: Array<String>, requestCode: Int) {
        val denied = permissions.filter { checkIfDenied(activity, it) }
        if (denied.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toTypedArray(), requestCode)
        }
    }
}
