/*
 * Sorts SubItemsItem elements by subOrder using compareValues, so a null subOrder sorts first; any
 * other element type fails the cast.
 */
package com.app.almawashi.ui.individual.dashboard.home

import com.app.almawashi.data.model.dashboard.itemslist.SubItemsItem

class SubOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T?, o2: T?) = compareValues(
        (o1 as SubItemsItem).subOrder,
        (o2 as SubItemsItem).subOrder
    )
}
