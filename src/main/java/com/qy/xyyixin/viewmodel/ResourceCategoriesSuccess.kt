/*
 * Publishes only the list inside the wrapper; a null wrapper publishes null.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ResourceTitleWrapperEntity

internal fun ExerciseViewModel.onResourceCategoriesLoaded(data: ResourceTitleWrapperEntity?) {
    resourceCategories.value = data?.list
}
