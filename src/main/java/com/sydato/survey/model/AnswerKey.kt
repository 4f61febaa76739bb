package com.sydato.survey.model

/** The right answer to one question of an assessment. */
class AnswerKey(val questionId: Int, val answer: String)
