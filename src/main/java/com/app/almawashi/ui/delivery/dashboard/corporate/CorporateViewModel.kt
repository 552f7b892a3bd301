/*
 * Empty ViewModel with no state; the fragment shown does not use it.
 */
package com.app.almawashi.ui.delivery.dashboard.corporate

import androidx.lifecycle.ViewModel

class CorporateViewModel : ViewModel() {

}
