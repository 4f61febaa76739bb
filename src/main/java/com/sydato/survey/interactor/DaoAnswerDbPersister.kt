/*
 * Stores answers in one SQLite table keyed by survey, content type, object and question. Every
 * read and write is narrowed by scope to the three values given at construction. Each public call
 * opens a fresh helper, runs its work on the writable database and closes it, so no connection
 * outlives a call. saveAnswer replaces the row for one question, while saveAnswers swaps the whole
 * set for this scope inside one transaction.
 */
package com.sydato.survey.interactor

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.sydato.survey.model.UserAnswer

/**
 * Keeps the answers given so far to one survey about one object on the device (the app's own SQLite
 * file), so a survey left and opened again still holds them until it is submitted.
 */
class DaoAnswerDbPersister(context: Context, private val surveyId: Int, private val contentType: String, private val objectId: Int) {

    /**
     * The application context is kept so the persister holds no reference to the screen that
     * created it.
     */
    private val context = context.applicationContext

    private val scope = "survey_id = ? AND content_type = ? AND object_id = ?"
    private val scopeArgs = arrayOf(surveyId.toString(), contentType, objectId.toString())

    fun getAnswers(): List<UserAnswer> = database { db ->
        db.query(TABLE, arrayOf("question_id", "value"), scope, scopeArgs, null, null, "question_id").use {
            val answers = ArrayList<UserAnswer>()
            while (it.moveToNext()) answers.add(UserAnswer(it.getInt(0), it.getString(1)))
            answers
        }
    }

    /** Keeps the answer, replacing an earlier one to the same question; a blank answer is dropped. */
    fun saveAnswer(answer: UserAnswer) = database { db -> save(db, answer) }

    private fun save(db: SQLiteDatabase, answer: UserAnswer) {
        // Deleting first lets the insert succeed under the primary key. It also makes a blank
        // answer act as a removal: saving "" for question 4 leaves no row for that question.
        db.delete(TABLE, "$scope AND question_id = ?", scopeArgs + answer.questionId.toString())
        if (answer.value.isBlank()) return
        val values = ContentValues().apply {
            put("survey_id", surveyId)
            put("content_type", contentType)
            put("object_id", objectId)
            put("question_id", answer.questionId)
            put("value", answer.value)
        }
        db.insert(TABLE, null, values)
    }

    /**
     * Replaces everything for this scope: if [q1, q3] are kept, saving [q1, q2] leaves q1 and q2.
     * If any step throws, the transaction is never marked successful and the old rows stay.
     */
    fun saveAnswers(answers: List<UserAnswer>) = database { db ->
        db.beginTransaction()
        try {
            db.delete(TABLE, scope, scopeArgs)
            answers.forEach { save(db, it) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun clear() = database { db -> db.delete(TABLE, scope, scopeArgs) }

    private fun <T> database(block: (SQLiteDatabase) -> T): T {
        val helper = Helper(context)
        try {
            return block(helper.writableDatabase)
        } finally {
            helper.close()
        }
    }

    private class Helper(context: Context) : SQLiteOpenHelper(context, "survey_answers.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE (survey_id INTEGER NOT NULL, content_type TEXT NOT NULL, object_id INTEGER NOT NULL, " +
                    "question_id INTEGER NOT NULL, value TEXT NOT NULL, PRIMARY KEY (survey_id, content_type, object_id, question_id))")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private companion object {
        const val TABLE = "answers"
    }
}
