/*
 * Declares one no-argument callback, onOkClick, for a caller to implement.
 */
package com.app.almawashi.utils.dialogs

interface DialogCallBack {
    fun onOkClick()
}
