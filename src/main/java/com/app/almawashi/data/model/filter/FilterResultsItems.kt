/*
 * Mutable filter selections, each Int starting at 0 and the search key empty, and Serializable so
 * the whole set can be passed as one object.
 */
package com.app.almawashi.data.model.filter

import java.io.Serializable

class FilterResultsItems : Serializable  {
    var categoryId :Int = 0
    var vendorId :Int = 0
    var cutTypeId :Int = 0
    var itemCodeId :Int = 0
    var specialCatId :Int = 0
    var countryOriginId :Int = 0
    var recipeId :Int = 0
    var showExpressOnly :Int = 0
    var meatTypeSelectedIndex :Int = 0
    var searchkey :String = ""
}
