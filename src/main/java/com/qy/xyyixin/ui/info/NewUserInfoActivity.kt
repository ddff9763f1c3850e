/*
 * Collects a city and an exam subject from the user through two picker screens started for result,
 * then marks new-user info as completed and moves on to the database download screen. Each
 * launcher's callback stores the returned parcel in its field, rewrites that row's text to show
 * the chosen name, and calls checkCompletion silently. The next button calls checkCompletion with
 * a tip, so a dialog appears only when the user asks to continue before both choices exist.
 */
package com.qy.xyyixin.ui.info

import com.qy.xyyixin.databinding.ActivityUserInfoBinding
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.ext.configureText
import app.ext.setDebouncedClickListener
import app.ext.sp
import com.gyf.immersionbar.ImmersionBar
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.dialog.TipDialog
import com.qy.xyyixin.entity.CityEntity
import com.qy.xyyixin.entity.SubSubjectEntity
import com.qy.xyyixin.utils.AppRouter
import androidx.core.content.ContextCompat
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.R

class NewUserInfoActivity : BaseActivity() {

    private lateinit var binding: ActivityUserInfoBinding

    /**
     * Both stay null until their picker returns a result, and checkCompletion goes ahead only when
     * both are set.
     */
    private var selectedCity: CityEntity? = null
    private var selectedSubject: SubSubjectEntity? = null

    /**
     * Registered in a property initializer, so registration happens while the activity is being
     * constructed, before it is started, as registerForActivityResult requires.
     */
    private val addressPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleAddressResult(it)
        }

    private val subjectPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleSubjectResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setupTextSpans and setupClickListeners, which both
        // reach into its views.
        binding = ActivityUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupTextSpans()
        setupClickListeners()
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .init()
    }

    private fun setupTextSpans() {
        binding.tvContent.configureText {
            appendSized(getString(R.string.di_identify_info), 25.sp)
            appendResString(R.string.di_identify_info_desc)
        }
        binding.tvAddress.configureText {
            appendSized(getString(R.string.title_city_address), 20.sp)
            appendResColored(R.string.desc_city_address, R.color.color_de5f5c69)
        }

        binding.tvSubject.configureText {
            appendSized(getString(R.string.title_exam_subject), 20.sp)
            appendResColored(R.string.desc_exam_subject, R.color.color_de5f5c69)
        }
    }

    private fun setupClickListeners() {
        binding.layoutSelectAddress.setDebouncedClickListener {
            AppRouter.openSelectCity(this, addressPickerLauncher)
        }

        binding.layoutSelectSubject.setDebouncedClickListener {
            AppRouter.openSelectSubject(this, subjectPickerLauncher)
        }

        binding.ivNext.setDebouncedClickListener {
            checkCompletion(true)
        }
    }

    /**
     * A cancelled picker leaves the selection and text unchanged. An OK result without an "entity"
     * extra keeps any earlier city but still runs checkCompletion.
     */
    private fun handleAddressResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val city: CityEntity? = data?.getParcelableExtra("entity")
            if (city != null) {
                this.selectedCity = city
                // Rebuilds the whole span, replacing the grey description with the city name, and
                // shows only the title if the name is null.
                binding.tvAddress.configureText {
                    appendSized(getString(R.string.title_city_address), 20.sp)
                    appendColored(city.name ?: "", ContextCompat.getColor(this@NewUserInfoActivity, R.color.color_de5f5c69))
                }
            }
            checkCompletion()
        }
    }

    private fun handleSubjectResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val subject: SubSubjectEntity? = data?.getParcelableExtra("entity")
            if (subject != null) {
                this.selectedSubject = subject
                binding.tvSubject.configureText {
                    appendSized(getString(R.string.title_exam_subject), 20.sp)
                    appendColored(subject.name ?: "", ContextCompat.getColor(this@NewUserInfoActivity, R.color.color_de5f5c69))
                }
            }
            checkCompletion()
        }
    }

    /**
     * For example, after a city is picked, the callback calls this with isTip false, so nothing
     * happens while the subject is null. Tapping next then shows the tip dialog instead.
     */
    fun checkCompletion(isTip: Boolean = false) {
        if (selectedCity != null && selectedSubject != null) {
            // The completion flag is saved before navigating, and finish drops this screen, so
            // Back does not return to it.
            StudyPrefs.setNewUserInfoCompleted(true)
            AppRouter.openDownloadDb(this)
            finish()
        } else {
            if (isTip) {
                TipDialog.show(this, getString(R.string.tip_new_user_info))
            }
        }
    }
}
