/*
 * Displays the app's version name and hides an extra entry and its group when a global flag asks
 * for it.
 */
package com.qy.xyyixin.ui.setting

import android.os.Bundle
import android.view.View
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.utils.AppUtils
import config.AppFlags
import com.qy.xyyixin.databinding.ActivityAboutUsBinding
import com.qy.xyyixin.R
import com.aleyn.annotation.Route

@Route(path = "/app/aboutUs")
class AboutUsActivity : BaseActivity() {

    private lateinit var binding: ActivityAboutUsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showVersionInfo()
        initListeners()
    }

    private fun showVersionInfo() {
        val version = AppUtils.getVersionName(this)
        // The version name fills the placeholder of the version_stub string resource.
        binding.tvVersion.text = getString(R.string.version_stub, version)
        val hideExtras = AppFlags.shouldHideExtraEntries()
        // These views are only ever hidden here, so when the flag is false their visibility comes
        // from the layout.
        if (hideExtras) {
            binding.extraEntry.visibility = View.GONE
            binding.extraEntryGroup.visibility = View.GONE
        }
    }

    private fun initListeners() {
    }

}
