package com.sydato.survey.model

/** The user's answer to one question: the chosen choice or the text written. */
class UserAnswer(val questionId: Int, val value: String)
