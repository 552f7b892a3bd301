/*
 * Declares one no-argument callback, onDeleteClick, which CityVendorCartItemsConflictsDialog calls
 * from its delete button.
 */
package com.app.almawashi.utils.dialogs

interface DeleteCartItemsCallBack {
    fun onDeleteClick()
}
