/*
 * Bridges a Task to a coroutine Deferred. Success completes it with the result, failure makes
 * await throw that exception, and cancellation cancels it.
 */
package com.app.almawashi.internal

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

fun <T> Task<T>.asDeferred(): Deferred<T> {

    val deferred = CompletableDeferred<T>()

    this.addOnSuccessListener {
        deferred.complete(it)
    }

    this.addOnFailureListener {
        deferred.completeExceptionally(it)
    }

    this.addOnCanceledListener {
        deferred.cancel()
    }

    return deferred

}
