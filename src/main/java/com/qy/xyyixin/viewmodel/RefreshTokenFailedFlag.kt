/*
 * Answers false for every refresh failure, whatever the exception holds.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiException

internal suspend fun ignoreRefreshFailure(exception: ApiException): Boolean {
    return false
}
