package com.sydato.survey.model.question

/** One question of a survey: a choice among [choices], or free text. */
class Question(val id: Int, val type: String, val text: String, val choices: List<String>?, val required: Boolean) {

    companion object {
        const val TYPE_CHOICE = "choice"
        const val TYPE_TEXT = "text"
    }
}
