package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.NewsDetailEntity

/**
 * Replaces the whole newsDetail value with this entity; nothing is merged.
 */
internal fun ExerciseViewModel.onNewsDetailLoaded(entity: NewsDetailEntity) {
    newsDetail.value = entity
}
