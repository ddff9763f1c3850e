/*
 * Makes sure a subject's database is available locally before moving on to the test detail screen.
 * On creation the activity inflates its layout and calls download. If a database file already
 * exists, download opens it and leaves at once. Otherwise it passes the subject's url to the view
 * model and collects that model's download flow in the activity's lifecycle scope. A nested
 * collector updates the progress views, extracts the file and records the download on success, and
 * shows a toast on error.
 */
package com.qy.xyyixin.ui.info.download

import com.qy.xyyixin.databinding.ActivityDownloadBinding
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.ext.showToast
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.entity.DownloadProgressEntity
import com.qy.xyyixin.network.DownloadViewModel
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import com.aleyn.annotation.Route

@Route(path = "/app/downloadDb")
class DownloadDbActivity : BaseActivity() {

    private val viewModel: DownloadViewModel by viewModels()

    lateinit var binding: ActivityDownloadBinding

    /**
     * Opens the test detail screen and then finishes this activity, so pressing back does not
     * return here.
     */
    private fun cleanupAndFinish() {
        AppRouter.openTestDetail(this)
        finish()
    }

    fun download() {
        val url = StudyPrefs.subSubjectEntity?.url
        // With no url nothing starts, and the screen stays open with no progress shown.
        if (url.isNullOrEmpty()) return

        // A database file is already present: open it instead of downloading again
        if (DatabaseHolder.getDatabaseFile()?.exists() == true) {
            DatabaseHolder.openDatabase()
            cleanupAndFinish()
            return
        }

        viewModel.url = url
        // Collection runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.downloadFlow().collect(DownloadProgressCollector(this@DownloadDbActivity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // download runs only after binding is assigned, because the collector writes to binding's
        // views.
        download()
    }

    private class DownloadProgressCollector(private val activity: DownloadDbActivity) :
        FlowCollector<DownloadProgressEntity> {
        override suspend fun emit(value: DownloadProgressEntity) = handleProgress(value)

        private suspend fun handleProgress(entity: DownloadProgressEntity) {
            when (entity) {
                is DownloadProgressEntity.Progress -> {
                    activity.binding.progressText.textSize = 60f
                    activity.binding.progressText.text =
                        activity.getString(R.string.progress_stub, entity.progress)
                    activity.binding.progressBar.progress = entity.progress
                }
                is DownloadProgressEntity.Success -> {
                    // Extraction comes first, so the downloaded flag is set and the screen left
                    // only if it returns without throwing.
                    DatabaseHolder.extractDatabase(entity.file)
                    StudyPrefs.setNewUserDbDownloaded(true)
                    activity.cleanupAndFinish()
                }
                is DownloadProgressEntity.Error -> {
                    // On error only a toast appears, and the activity stays open.
                    showToast(R.string.download_failed)
                }
            }
        }
    }
}
