/*
 * Declares one callback that receives a single dine-in restaurant list payload item.
 */
package com.app.almawashi.utils.dialogs

import com.app.almawashi.data.network.response.individual.DineInRestaurantListPayloadItem

interface OnDineInItemCallBack {
        fun onDineInItemClick(dineInRestaurantItem: DineInRestaurantListPayloadItem)
}
