/*
 * Front side of the ID page: supplies its own file name, request code 301 and label to the base
 * fragment, and reports a taken picture to EmiratesPhotoActivity.
 */
package com.app.almawashi.ui.delivery.emiratesphoto.fragments

import com.app.almawashi.R
import com.app.almawashi.ui.delivery.emiratesphoto.EmiratesPhotoActivity

import java.io.File

class EmiratesFrontPhotoFragment : EmiratesPhotoFragment() {

    companion object {
        private const val REQUEST_FRONT_PHOTO = 301

        fun newInstance() = EmiratesFrontPhotoFragment()
    }

    override val fileName = "emirates_id_front.jpg"
    override val cameraRequestCode = REQUEST_FRONT_PHOTO
    override val sideTitle = R.string.front_photo

    /**
     * Valid only after onAttach has set photoFile; it holds a picture only once the camera has
     * returned one.
     */
    val frontPhoto: File
        get() = photoFile

    fun onUploadFrontEID() {
        takePhoto()
    }

    override fun onPhotoTaken() {
        (activity as? EmiratesPhotoActivity)?.setFrontSelected()
    }
}
