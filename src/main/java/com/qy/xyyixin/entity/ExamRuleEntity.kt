package com.qy.xyyixin.entity

/**
 * One exam rule of a sub-subject: the paper's make-up (count and score per question type),
 * its length in minutes, the exam date ("M.d") and the linked pages and PDFs.
 * Every field has a default so that Gson can build it.
 */
data class ExamRuleEntity(
    val id: Int? = null,
    val exam_name: String? = null,
    val exam_time: Int = 0,
    val subject_name: String? = null,
    val exam_scores: Float = 0f,
    val exam_date: String? = null,
    val direct_url: String? = null,
    val exam_pdf: String? = null,
    val outline_pdf: String? = null,
    /** JSON array of subject ids, e.g. "[12,13]". */
    val question_subject_ids: String? = null,
    val single_choice_count: Int = 0,
    val single_choice_scores: Float = 0f,
    val multiple_choice_count: Int = 0,
    val multiple_choice_scores: Float = 0f,
    val judge_question_count: Int = 0,
    val judge_question_scores: Float = 0f,
    val analyse_choice_count: Int = 0,
    val analyse_choice_scores: Float = 0f,
    val short_answer_count: Int = 0,
    val short_answer_scores: Float = 0f,
    val writing_question_count: Int = 0,
    val writing_question_scores: Float = 0f,
    val essay_question_count: Int = 0,
    val essay_question_scores: Float = 0f,
    val design_question_count: Int = 0,
    val design_question_scores: Float = 0f,
)
