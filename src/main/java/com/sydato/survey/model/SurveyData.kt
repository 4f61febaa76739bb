package com.sydato.survey.model

import com.sydato.survey.model.question.Question

/**
 * A survey as the server gives it to the signed-in user: its questions and rules, and the user's
 * submission if there is one ([userAnswers], with its [score] out of [possible_points] and, where
 * the survey shows it, the [answerKeys]).
 */
data class SurveyData(
        val id: Int,
        val version: Int,
        val description: String?,
        val submissionRuleType: String?,
        val submissionsEnabled: Boolean?,
        val isAssessment: Boolean?,
        val showTotalScore: Boolean?,
        val showAnswerKey: Boolean?,
        val questions: List<Question>,
        val userAnswers: List<UserAnswer>?,
        val answerKeys: List<AnswerKey>?,
        val score: Int?,
        val possible_points: Int?
) {

    /** How often a user may submit: once (then only view), once and edit later, or any number of times. */
    enum class SubmissionRuleType(val type: String) {
        SINGLE("single"),
        CAN_REVISE_SUBMISSION("can_revise_submission"),
        MULTIPLE("multiple")
    }
}
