/*
 * Asks the shared API service for document categories, with no parameters, and returns the raw
 * response unwrapped.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.ResourceTitleWrapperEntity
import com.qy.xyyixin.network.NetworkClients

internal suspend fun ExerciseViewModel.fetchResourceCategories(): ApiResponse<ResourceTitleWrapperEntity> {
    return NetworkClients.instance.apiService.getDocumentCategories()
}
