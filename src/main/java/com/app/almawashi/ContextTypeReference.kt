/*
 * Captures Android's Context type as a Kodein type token for lookups.
 */
package com.app.almawashi

import android.content.Context
import org.kodein.di.TypeReference

class ContextTypeReference : TypeReference<Context>()
