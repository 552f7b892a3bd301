/*
 * Collects front and back photos of an ID card for one order and uploads them together. A two-page
 * ViewPager holds the front and back fragments, which report a chosen photo through
 * setFrontSelected and setBackSelected. Once both are reported, the cancel and submit buttons
 * become active. Submit builds two multipart parts named from the order id and passes them to the
 * view model. Its LiveData then drives the progress bar, an error toast, and the final move to the
 * dashboard.
 */
package com.app.almawashi.ui.delivery.emiratesphoto

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.app.almawashi.R
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.ViewPagerAdapter
import com.app.almawashi.ui.delivery.dashboard.DeliveryDashboardActivity
import com.app.almawashi.ui.delivery.emiratesphoto.fragments.EmiratesBackPhotoFragment
import com.app.almawashi.ui.delivery.emiratesphoto.fragments.EmiratesFrontPhotoFragment
import com.app.almawashi.ui.views.CustomButton
import com.app.almawashi.ui.views.CustomTextView

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class EmiratesPhotoActivity : BaseActivity(), KodeinAware {
    companion object {
        /**
         * The extras are stored under "order_id" and "is_corporate", and onCreate reads them back
         * with the same keys.
         */
        fun start(context: Context, orderId: Int, isCorporate: Boolean) {
            val intent = Intent(context, EmiratesPhotoActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("is_corporate", isCorporate)
            context.startActivity(intent)
        }
    }

    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val emiratesPhotosViewModelFactory: EmiratesPhotosViewModelFactory by instance()
    private lateinit var viewModel: EmiratesPhotosViewModel
    private lateinit var frontPhotoFragment: EmiratesFrontPhotoFragment
    private lateinit var backPhotoFragment: EmiratesBackPhotoFragment
    /**
     * The fragments set these public flags, and enableSubmition needs both to be true. Nothing in
     * this class resets them.
     */
    var frontImageSelected = false
    var backImageSelected = false
    /**
     * If the extra is missing this stays -1, so the part names become "front--1" and "back--1".
     */
    private var orderId: Int = -1
    private var isCorporate: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.delivery_activity_emirates)
        orderId = intent.getIntExtra("order_id", -1)
        isCorporate = intent.getBooleanExtra("is_corporate", false)
        // The fragments must exist before setupViewPager, because the adapter registers these
        // exact instances and the submit and cancel handlers later read their fields.
        frontPhotoFragment = EmiratesFrontPhotoFragment.newInstance()
        backPhotoFragment = EmiratesBackPhotoFragment.newInstance()
        setupViewPager()
        // viewModel is lateinit, so this must run before any submit click reaches
        // onUploadEmiratesPhotos.
        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, emiratesPhotosViewModelFactory).get(
            EmiratesPhotosViewModel::class.java
        )
        // A true value shows the progress bar. A false value sets it to GONE, so it takes no
        // layout space.
        viewModel.showLoading.observe(this) {
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            if (it) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        }
        // Null values are skipped, so only a non-null error shows a long toast with its toString
        // text.
        viewModel.showError.observe(this) {
            if (it == null) return@observe
            Toast.makeText(this, it.toString(), Toast.LENGTH_LONG).show()
        }
        // A non-null upload result ends the flow: its message is toasted, the dashboard opens, and
        // this screen finishes.
        viewModel.uploadFilesLiveData.observe(this) {
            if (it == null) return@observe
            Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
            DeliveryDashboardActivity.start(this)
            finish()
        }
    }

    private fun setupViewPager() {
        findViewById<CustomTextView>(R.id.tv_title).text = getString(R.string.emirates_id)
        findViewById<CustomTextView>(R.id.tv_title_action).visibility = View.VISIBLE
        findViewById<CustomTextView>(R.id.tv_title_action).text = getString(R.string.skip)
        findViewById<ImageView>(R.id.img_close).setImageResource(R.drawable.ic_close)
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(frontPhotoFragment, getString(R.string.front_photo))
        adapter.addFragment(backPhotoFragment, getString(R.string.back_photo))
        findViewById<ViewPager>(R.id.emiratesPhotoPager).adapter = adapter
        // ViewPagerListener forwards page changes to onPageSelected, which keeps the two dot
        // indicators matched to the visible page.
        findViewById<ViewPager>(R.id.emiratesPhotoPager).addOnPageChangeListener(
            ViewPagerListener(
                this::onPageSelected
            )
        )
    }

    /**
     * The adapter holds two pages, so only 0 and 1 are expected. Any other position leaves the
     * dots unchanged.
     */
    private fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                findViewById<ImageView>(R.id.firstDotImageView).setImageResource(R.mipmap.enable_dot)
                findViewById<ImageView>(R.id.secondDotImageView).setImageResource(R.mipmap.disable_dot)
            }
            1 -> {
                findViewById<ImageView>(R.id.firstDotImageView).setImageResource(R.mipmap.disable_dot)
                findViewById<ImageView>(R.id.secondDotImageView).setImageResource(R.mipmap.enable_dot)
            }
            else -> {

            }
        }
    }

    /**
     * finish only schedules this activity's destruction, so starting the dashboard afterwards
     * still works.
     */
    fun onBackOrExitClick(view: View) {
        finish()
        DeliveryDashboardActivity.start(this)
    }

    /**
     * The title action is labelled skip in setupViewPager, and it closes the screen without
     * uploading or opening the dashboard.
     */
    fun onTitleActionClicked(view: View) {
        finish()
    }

    /**
     * Moving the pager to index 1 also fires onPageSelected, so the dots switch to the second
     * page.
     */
    fun setFrontSelected() {
        frontImageSelected = true
        // Show the back photo page
        findViewById<ViewPager>(R.id.emiratesPhotoPager).currentItem = 1
        enableSubmition()
    }

    fun setBackSelected() {
        backImageSelected = true
        enableSubmition()
    }

    /**
     * The buttons are only ever enabled here, never disabled again. The red background marks
     * submit as active.
     */
    private fun enableSubmition() {
        if (frontImageSelected && backImageSelected) {
            findViewById<CustomButton>(R.id.btnCancel).isEnabled = true
            findViewById<CustomButton>(R.id.btnSubmit).isEnabled = true
            findViewById<CustomButton>(R.id.btnSubmit).background =
                ContextCompat.getDrawable(this, R.drawable.bg_button_red)
        }
    }

    /**
     * The upload proceeds only when the front fragment's photo file exists, and the back part is
     * built from backPhoto alongside it. For order 42 the parts are named "front-42" and
     * "back-42", and isCorporate is sent as 1 or 0.
     */
    fun onSubmitEmiratesIDClicked(view: View) {
        if (frontPhotoFragment.frontPhoto.exists()) {
            val files = arrayListOf<MultipartBody.Part>()
            val front = prepareFilePart("front-${orderId}", frontPhotoFragment.frontPhoto)
            files.add(front)
            val back = prepareFilePart("back-${orderId}", backPhotoFragment.backPhoto)
            files.add(back)
            viewModel.onUploadEmiratesPhotos(orderId, if (isCorporate) 1 else 0, files)
        }
    }

    /**
     * Nothing happens until both photos are chosen. After that, page 0 re-runs the front
     * fragment's upload action, and any other page runs the back fragment's.
     */
    fun onCancelClicked(view: View) {
        if (!frontImageSelected || !backImageSelected) return
        val selectedPage = findViewById<ViewPager>(R.id.emiratesPhotoPager).currentItem
        if (selectedPage == 0) frontPhotoFragment.onUploadFrontEID()
        else backPhotoFragment.onUploadBackEID()
    }

    /**
     * partName becomes the form field name and file.name the filename the server receives. The
     * whole file is the body, typed multipart/form-data.
     */
    private fun prepareFilePart(partName: String, file: File): MultipartBody.Part {
        // create RequestBody instance from file
        val requestFile: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }
}
