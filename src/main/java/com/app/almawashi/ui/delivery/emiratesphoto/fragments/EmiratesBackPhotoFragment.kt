/*
 * Back side of the ID page: gives the base fragment its own cache file name, camera request code
 * and label, and tells EmiratesPhotoActivity once a picture is taken.
 */
package com.app.almawashi.ui.delivery.emiratesphoto.fragments

import com.app.almawashi.R
import com.app.almawashi.ui.delivery.emiratesphoto.EmiratesPhotoActivity

import java.io.File

class EmiratesBackPhotoFragment : EmiratesPhotoFragment() {

    companion object {
        private const val REQUEST_BACK_PHOTO = 302

        fun newInstance() = EmiratesBackPhotoFragment()
    }

    override val fileName = "emirates_id_back.jpg"
    override val cameraRequestCode = REQUEST_BACK_PHOTO
    override val sideTitle = R.string.back_photo

    /**
     * Reads the lateinit photoFile, which is set only in onAttach, so reading it earlier throws.
     */
    val backPhoto: File
        get() = photoFile

    fun onUploadBackEID() {
        takePhoto()
    }

    override fun onPhotoTaken() {
        (activity as? EmiratesPhotoActivity)?.setBackSelected()
    }
}
