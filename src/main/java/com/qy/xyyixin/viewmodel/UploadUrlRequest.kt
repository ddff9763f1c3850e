/*
 * Sends the string body map to requestUpload on the shared API service and returns its raw
 * response unchanged.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.UploadUrlEntity
import com.qy.xyyixin.network.NetworkClients

internal suspend fun ExerciseViewModel.requestUploadUrl(body: Map<String, String>): ApiResponse<UploadUrlEntity> {
    return NetworkClients.instance.apiService.requestUpload(body)
}
