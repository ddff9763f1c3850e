/*
 * Receives a successful category list and publishes it into the view model's categories holder.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.SubjectEntity

internal class CategoriesSuccessHandler(
    private val model: ExerciseViewModel
) : suspend (List<SubjectEntity>) -> Unit {

    override suspend operator fun invoke(list: List<SubjectEntity>) {
        model.categories.value = list
    }
}
