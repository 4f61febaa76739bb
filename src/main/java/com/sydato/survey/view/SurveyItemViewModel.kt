package com.sydato.survey.view

import com.sydato.survey.model.question.Question

/** A question card's content: the question, the answer given (kept up to date by the card) and the right answer, when shown. */
class SurveyItemViewModel(val question: Question, var answer: String?, val correctAnswer: String?)
