/*
 * Gives a missing network connection its own IOException subtype with no message.
 */
package com.app.almawashi.internal

import java.io.IOException

class NoConnectivityException : IOException()
