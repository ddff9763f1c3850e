/*
 * Shows a contact screen with one action: tapping the message-board text opens MessageBoardDialog
 * and reports an analytics event with the fixed parameters "zs" and "lyb".
 */
package com.qy.xyyixin.ui.setting

import com.qy.xyyixin.databinding.ActivityContractUsBinding
import android.os.Bundle
import app.bigdata.BigDataReporter
import app.ext.setDebouncedClickListener
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.dialog.MessageBoardDialog

class ContractUsActivity : BaseActivity() {

    private lateinit var binding: ActivityContractUsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContractUsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        setupListeners()
    }

    /**
     * Empty; onCreate still calls it before setupListeners.
     */
    private fun initViews() {
    }

    private fun setupListeners() {
        binding.tvMessageBoard.setDebouncedClickListener {
            MessageBoardDialog.show(this)
            // Sent on every accepted tap, right after the dialog is shown.
            BigDataReporter.reportEventWithParams("zs","lyb")
        }
    }
}
