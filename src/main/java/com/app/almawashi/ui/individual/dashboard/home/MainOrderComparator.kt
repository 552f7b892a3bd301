package com.app.almawashi.ui.individual.dashboard.home

import com.app.almawashi.data.model.dashboard.itemslist.CategoryListsItem

// Orders category lists by main order; a null item compares like a null order
class MainOrderComparator<T> : Comparator<T> {
    /**
     * compareValues puts a null mainOrder first. An element that is not a CategoryListsItem throws
     * ClassCastException.
     */
    override fun compare(o1: T?, o2: T?) = compareValues(
        (o1 as CategoryListsItem?)?.mainOrder,
        (o2 as CategoryListsItem?)?.mainOrder
    )
}
