package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.CorrectRatioEntity

/**
 * Fits the success-handler shape so the request can run with no effect.
 */
internal class CorrectRatioSuccessHandler : suspend (List<CorrectRatioEntity>) -> Unit {

    override suspend operator fun invoke(list: List<CorrectRatioEntity>) {
        // The result is not used here.
    }
}
