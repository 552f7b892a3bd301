package com.app.almawashi.ui.delivery.emiratesphoto.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.app.almawashi.R
import com.app.almawashi.ui.views.CustomButton
import com.app.almawashi.ui.views.CustomTextView

import java.io.File

/**
 * One side of the Emirates ID. Taking the photo opens the device camera; the picture it returns is
 * shown on the page and written as a JPEG to photoFile, which EmiratesPhotoActivity uploads.
 */
abstract class EmiratesPhotoFragment : Fragment() {

    companion object {
        private const val REQUEST_CAMERA_PERMISSION = 300
    }

    /** File name in the cache folder, one per side. */
    protected abstract val fileName: String
    /** Request code of the camera intent, one per side. */
    protected abstract val cameraRequestCode: Int
    /** Page label. */
    protected abstract val sideTitle: Int

    /** Tells the activity that this side has a picture. */
    protected abstract fun onPhotoTaken()

    protected lateinit var photoFile: File

    override fun onAttach(context: Context) {
        super.onAttach(context)
        photoFile = File(context.cacheDir, fileName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.delivery_fragment_emirates_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CustomTextView>(R.id.tvPhotoSide).text = getString(sideTitle)
        view.findViewById<CustomButton>(R.id.btnTakePhoto).setOnClickListener { takePhoto() }
        view.findViewById<ImageView>(R.id.ivEmiratesPhoto).setOnClickListener { takePhoto() }
    }

    /**
     * Asks for the camera permission first when it is not granted yet; the camera opens once it is.
     */
    protected fun takePhoto() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            return
        }
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraRequestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            takePhoto()
        }
    }

    /**
     * Without an output uri the camera returns the picture as a Bitmap under the "data" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != cameraRequestCode || resultCode != Activity.RESULT_OK) return
        val bitmap = data?.extras?.get("data") as? Bitmap ?: return
        photoFile.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        view?.findViewById<ImageView>(R.id.ivEmiratesPhoto)?.setImageBitmap(bitmap)
        onPhotoTaken()
    }
}
