/*
 * Declares a single callback that receives an area name as a string.
 */
package com.app.almawashi.utils.dialogs

interface AreaItemsCallBack {
    fun onAreaClick(name:String)
}
