package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.NewsDetailEntity

/**
 * Replaces the whole newsList value with this entity; nothing is merged.
 */
internal fun ExerciseViewModel.onNewsDetailLoaded(entity: NewsDetailEntity) {
    newsList.value = entity
}
