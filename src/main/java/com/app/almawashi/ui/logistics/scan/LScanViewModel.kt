/*
 * Empty view model for the scan screen, holding no state.
 */
package com.app.almawashi.ui.logistics.scan

import androidx.lifecycle.ViewModel

class LScanViewModel : ViewModel()
