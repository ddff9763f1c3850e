/*
 * Publishes a loaded suggestion list to the view model's suggestList as given.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.SuggestEntity

internal suspend fun UserViewModel.onSuggestListLoaded(
    list: List<SuggestEntity>
) {
    suggestList.value = list
}
