/*
 * Lets a FragmentActivity pick a gallery image and hands back a compressed copy. pickImage starts
 * the system picker, and handleResult takes the returned Uri. copyUriToCache writes it to a
 * timestamped .jpg in the cache folder, and compressAndDeliver compresses that file on the
 * activity's lifecycle scope before calling onSuccess.
 */
package com.qy.xyyixin.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import id.zelory.compressor.Compressor
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch

class SelectPictureManager(
    private val activity: FragmentActivity,
    private val onSuccess: (File) -> Unit
) {

    /**
     * Registering in the initializer means the manager must be built before the activity reaches
     * STARTED, as registerForActivityResult requires.
     */
    private val launcher =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleResult(result)
        }


    /** 打开系统图片选择器 */
    fun pickImage() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        launcher.launch(intent)
    }


    /** 处理系统返回 */
    private fun handleResult(result: ActivityResult) {
        // A cancelled pick or a result without a Uri ends here, and onSuccess is not called.
        if (result.resultCode != Activity.RESULT_OK) return
        val uri = result.data?.data ?: return
        copyUriToCache(uri)
    }


    /** 把 Uri 拷贝到缓存目录 */
    fun copyUriToCache(uri: Uri?) {
        if (uri == null) return

        val file: File
        val success: Boolean
        try {
            val inputStream = activity.contentResolver.openInputStream(uri) ?: return

            file = File(activity.cacheDir, "${System.currentTimeMillis()}.jpg")
            val outputStream = FileOutputStream(file)

            success = FileUtils.copyStream(inputStream, outputStream)

        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        if (success) {
            compressAndDeliver(file)
        }
    }


    /** 使用 Compressor 压缩图片 */
    fun compressAndDeliver(file: File) {
        activity.lifecycleScope.launch {
            val compressedFile = Compressor.compress(activity, file)
            // The uncompressed cache copy is deleted once the compressed file exists; the job
            // belongs to the activity's lifecycle scope, so onSuccess does not run if the activity
            // is destroyed first.
            file.delete()
            // 回调给上层
            onSuccess.invoke(compressedFile)
        }
    }

}
