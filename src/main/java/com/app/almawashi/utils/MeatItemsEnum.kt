/*
 * An enum with four constants; their ordinals run from 0 to 3 in declaration order.
 */
package com.app.almawashi.utils

enum class MeatItemsEnum(){
    ITEMCODE,
    RECIPE,
    VENDOR,
    CATEGORY
}
