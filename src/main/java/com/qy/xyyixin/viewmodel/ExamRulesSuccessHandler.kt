/*
 * On success, stores the received exam rules in the view model's examRules, replacing any earlier
 * value.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ExamRuleEntity

internal class ExamRulesSuccessHandler(
    private val model: ExerciseViewModel
) : suspend (List<ExamRuleEntity>) -> Unit {

    override suspend operator fun invoke(list: List<ExamRuleEntity>) {
        model.examRules.value = list
    }
}
