/*
 * Sorts Pairs by their second value as a nullable Int, with nulls first.
 */
package com.app.almawashi.ui.individual.dashboard.home

class PairSecondComparator<T> : Comparator<T> {
    override fun compare(o1: T?, o2: T?) = compareValues(
        (o1 as Pair<*, *>).second as Int?,
        (o2 as Pair<*, *>).second as Int?
    )
}
