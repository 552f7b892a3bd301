package com.app.almawashi.ui.base

import androidx.fragment.app.Fragment

/**
 * The common parent of the app's fragments.
 */
abstract class BaseFragment : Fragment()
