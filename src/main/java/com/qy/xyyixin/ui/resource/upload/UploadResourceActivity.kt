/*
 * Lets the user pick a PDF with the system picker and uploads it in three steps. First it asks
 * ExerciseViewModel for a presigned URL, then it sends the file to that URL, and last it submits
 * the returned relative URL with the file name minus its extension. A loading dialog covers the
 * sequence, and every exit after it appears dismisses it. Any failed step shows upload_failed and
 * stops. Control runs from a click on layoutUpload to launchFilePicker, then to the
 * pickFileLauncher callback, and then to uploadFile.
 */
package com.qy.xyyixin.ui.resource.upload

import com.qy.xyyixin.databinding.UploadResourceBinding
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.dialog.showLoading
import com.qy.xyyixin.utils.FileUtils
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import app.ext.*
import com.aleyn.annotation.Route
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.asRequestBody
import com.qy.xyyixin.R

/**
 * 上传资源界面。
 * 支持选择 PDF 文件并上传到服务器。
 */
@Route(path = "/app/uploadResource")
class UploadResourceActivity : BaseActivity() {

    private lateinit var binding: UploadResourceBinding
    private val viewModel by viewModels<ExerciseViewModel>()

    private var loadingDialog: DialogFragment? = null

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the result
     * API requires. A cancelled pick or a missing data Uri returns silently.
     */
    private val pickFileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            val uri = result.data?.data ?: return@registerForActivityResult
            val fileName = FileUtils.getFileName(this, uri)

            // The check ignores case, so "notes.PDF" passes and "a.docx" is rejected. An empty
            // name skips the check and goes on to upload.
            if (fileName.isNotEmpty() && !fileName.lowercase().endsWith("pdf")) {
                showToast(R.string.please_select_pdf_file)
                return@registerForActivityResult
            }
            uploadFile(uri)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UploadResourceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindListeners()
    }

    private fun bindListeners() {
        binding.layoutUpload.setDebouncedClickListener {
            launchFilePicker()
        }
    }

    /**
     * 打开文件选择器，过滤 PDF 文件。
     */
    fun launchFilePicker() {
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream, and the type
        // limits them to application/pdf.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "application/pdf"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        pickFileLauncher.launch(intent)
    }

    /**
     * 上传文件：先获取预签名 URL，再上传文件，最后提交资源信息。
     * @param uri 要上传的文件 URI。
     */
    fun uploadFile(uri: Uri?) {
        if (uri == null) return
        // Any earlier dialog is dismissed first, so only the newest one is tracked and later
        // dismissed.
        loadingDialog?.dismiss()
        loadingDialog = showLoading(this) {
            it.messageRes = R.string.uploading
        }

        // The Uri is copied to a cache File synchronously, before the coroutine starts, and the
        // upload body is read from that copy.
        val file = FileUtils.copyUriToCache(this, uri)
        lifecycleScope.launch {
            val entity = viewModel.getUploadUrl()
            val uploadUrl = entity?.presigned_url
            // A null entity and an empty presigned_url are both treated as failure.
            if (entity == null || uploadUrl.isNullOrEmpty()) {
                showToast(R.string.upload_failed)
                loadingDialog?.dismiss()
                return@launch
            }

            val body = file.asRequestBody()
            val uploadSuccess = viewModel.uploadFile(uploadUrl, body)
            if (!uploadSuccess) {
                showToast(R.string.upload_failed)
                loadingDialog?.dismiss()
                return@launch
            }

            // Everything after the last dot of the urlFileName result is dropped. For example,
            // "report.v2.pdf" becomes "report.v2", and a name with no dot is kept whole.
            val articleName = file.name.urlFileName().let {
                val lastDotIndex = it.lastIndexOf(".")
                if (lastDotIndex != -1) it.substring(0, lastDotIndex) else it
            }
            // The server receives entity.relative_url, not the presigned URL that the bytes were
            // sent to.
            val success = viewModel.submitResource(entity.relative_url, articleName)
            showToast(if (success) R.string.upload_success else R.string.upload_failed)
            loadingDialog?.dismiss()

            // The tip appears only after a successful submit. Because the delay runs in
            // lifecycleScope, it is cancelled if the activity is destroyed within the 3 seconds.
            if (!success) return@launch
            binding.tvTipUploadSuccess.show()
            delay(3000)
            binding.tvTipUploadSuccess.hide()
        }
    }
}
