/*
 * Singleton callback that does nothing when invoked, for no-arg slots.
 */
package com.app.almawashi.ui.individual.checkout

internal object ChooseDateNoOpFirst : () -> Unit {

    override operator fun invoke() {}

}
