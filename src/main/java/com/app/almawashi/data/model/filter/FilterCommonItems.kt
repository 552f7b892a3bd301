package com.app.almawashi.data.model.filter

/**
 * One entry of the filter bottom sheet (country, cut type or vendor). index tells which list it
 * came from: 1 country, 2 cut type, 3 vendor.
 */
class FilterCommonItems {
    var id: Int = 0
    var itemName: String = ""
    var index: Int = 0
    var cutTypeImagePath: String? = null
}
