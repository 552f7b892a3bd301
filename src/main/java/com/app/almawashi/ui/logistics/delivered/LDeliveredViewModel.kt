/*
 * Declares an empty view model that holds no state and exposes nothing.
 */
package com.app.almawashi.ui.logistics.delivered

import androidx.lifecycle.ViewModel

class LDeliveredViewModel : ViewModel() {
}
