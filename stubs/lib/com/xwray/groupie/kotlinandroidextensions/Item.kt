// Stand-in for the Groupie library's Kotlin Android Extensions module
// (com.xwray.groupie.kotlinandroidextensions), written for this app from its callers:
// only the members the app uses. Not the original library's code.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View
import kotlinx.android.extensions.LayoutContainer

/** A row of a GroupAdapter: its layout id and how to fill a holder of that layout. */
abstract class Item {
    abstract fun getLayout(): Int
    abstract fun bind(viewHolder: ViewHolder, position: Int)
}

/** A holder whose root is a LayoutContainer, so synthetic view properties work on it. */
open class ViewHolder(override val containerView: View) :
    com.xwray.groupie.ViewHolder(containerView), LayoutContainer
