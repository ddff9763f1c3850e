/*
 * Lets the user submit a share made of a link, optional text, a chosen platform and one or more
 * picked images. Picked files go into a grid adapter. On commit the input is checked, and each
 * image is uploaded to a presigned URL that exerciseViewModel provides. The returned relative
 * paths are serialized to JSON and passed with the other fields to userViewModel.commitShare. The
 * outcome comes back through the commitShareResult observer registered in onCreate, which closes
 * the loading dialog and finishes the screen on success.
 */
package com.qy.xyyixin.ui.share

import com.qy.xyyixin.databinding.ActivityShareBinding
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import app.ext.DimenUtils
import com.qy.xyyixin.utils.ToastUtils
import app.ext.setDebouncedClickListener
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.dialog.showLoading
import com.qy.xyyixin.entity.ApiResult
import com.qy.xyyixin.utils.GridSpacingItemDecoration
import com.qy.xyyixin.utils.SelectPictureManager
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import com.qy.xyyixin.viewmodel.UserViewModel
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.asRequestBody
import com.qy.xyyixin.R
import com.aleyn.annotation.Route

@Route(path = "/app/share")
class ShareActivity : BaseActivity() {

    private lateinit var binding: ActivityShareBinding
    private val userViewModel by viewModels<UserViewModel>()
    val exerciseViewModel by viewModels<ExerciseViewModel>()
    private val imageAdapter = ImagePreviewAdapter()
    /**
     * Stays 0 until the spinner reports a selection. After that it is position + 1, so the four
     * entries map to 1 through 4.
     */
    private var platformType: Int = 0
    /**
     * Null until initViews runs. The add button calls it with ?., so a tap before then does
     * nothing.
     */
    private var pictureManager: SelectPictureManager? = null
    /**
     * Kept so a repeated commit can close the earlier dialog first, and so the result observer can
     * close it.
     */
    private var loadingDialog: DialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        bindClickListeners()
        observeResults()
    }

    private fun bindClickListeners() {
        // Removes the tapped image, so it is no longer in the items that commit uploads.
        imageAdapter.addOnItemChildClickListener(R.id.iv_pic_delete) { _, _, position ->
            imageAdapter.removeAt(position)
        }
        binding.ivPicAdd.setDebouncedClickListener {
            pictureManager?.pickImage()
        }
        binding.btnCommit.setDebouncedClickListener {
            commit()
        }
    }

    /**
     * Runs in lifecycleScope, so pending uploads are cancelled if the activity is destroyed. The
     * checks run in order, and the first one that fails shows its toast and stops.
     */
    fun commit() {
        lifecycleScope.launch {
            val url = binding.etUrl.text.toString().trim()
            if (url.isEmpty()) {
                ToastUtils.showToast(R.string.material_url_hint)
                return@launch
            }
            if (!Regex("^(https?://([\\w-]+\\.)+[\\w-]+(/[-\\w@:%_+.~#?&/=]*)?)$").matches(url)) {
                ToastUtils.showToast(R.string.please_input_correct_url)
                return@launch
            }
            if (imageAdapter.items.isEmpty()) {
                ToastUtils.showToast(R.string.please_upload_homepage_screenshot)
                return@launch
            }
            loadingDialog?.dismiss()
            loadingDialog = showLoading(this@ShareActivity) { it.messageRes = R.string.uploading }
            val content = binding.etContent.text.toString().trim()
            // Images whose upload fails are left out of the list; with none uploaded nothing is submitted
            val list = imageAdapter.items.mapNotNull { uploadImage(it) }
            if (list.isEmpty()) {
                loadingDialog?.dismiss()
                ToastUtils.showToast(R.string.upload_failed)
                return@launch
            }
            // Produces a JSON array of relative paths, such as ["p/1.jpg","p/2.jpg"] for two
            // uploads.
            val openUrls = Gson().toJson(list)
            // The loading dialog stays open here. The commitShareResult observer closes it.
            userViewModel.commitShare(platformType, url, content, openUrls)
        }
    }

    private fun initViews() {
        setupPlatformSpinner()
        binding.rvImages.layoutManager = GridLayoutManager(this, 3)
        binding.rvImages.addItemDecoration(
            GridSpacingItemDecoration(
                DimenUtils.dp(10), DimenUtils.dp(10)
            )
        )
        binding.rvImages.adapter = imageAdapter

        // Each picked file is added to the adapter, whose items commit later uploads.
        pictureManager = SelectPictureManager(this) { imageAdapter.add(it) }
    }

    private fun observeResults() {
        // Every result closes the dialog. Only Success shows a toast and finishes, and any other
        // result leaves the form open for another try.
        userViewModel.commitShareResult.observe(this) { result ->
            loadingDialog?.dismiss()
            when(result) {
                is ApiResult.Success -> {
                    ToastUtils.showToast(R.string.commit_success)
                    finish()
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    fun setupPlatformSpinner() {
        val items = listOf(
            getString(R.string.douyin),
            getString(R.string.kuaishou),
            getString(R.string.weibo),
            getString(R.string.xiaohongshu),
        )

        val adapter = ArrayAdapter(this, R.layout.item_spinner_drop_down, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerPlatform.adapter = adapter
        binding.spinnerPlatform.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                platformType = position + 1
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }
    }

    /**
     * Returns the relative URL only if every step succeeds. A null file, missing upload info, an
     * empty presigned URL or a failed upload each return null, which commit's mapNotNull drops.
     * The extension "jpg" is always requested, whatever the file is.
     */
    private suspend fun uploadImage(file: File?): String? {
        if (file == null) return null
        val uploadInfo = exerciseViewModel.getUploadUrl("jpg") ?: return null

        val uploadUrl = uploadInfo.presigned_url
        if (uploadUrl.isNullOrEmpty()) return null

        val requestBody = file.asRequestBody()
        val uploadFileSuccess = exerciseViewModel.uploadFile(uploadUrl, requestBody)
        if (!uploadFileSuccess) return null

        return uploadInfo.relative_url
    }
}
