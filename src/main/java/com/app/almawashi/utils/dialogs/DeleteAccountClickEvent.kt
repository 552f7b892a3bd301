/*
 * Declares one no-argument callback, deleteAccount, for a caller to implement.
 */
package com.app.almawashi.utils.dialogs

interface DeleteAccountClickEvent {
    fun deleteAccount()
}
