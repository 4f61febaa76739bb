package com.sydato.survey.interactor

import com.sydato.persistence.BaseSessionState
import com.sydato.survey.model.SurveyData
import com.sydato.survey.model.UserAnswer
import com.sydato.survey.network.SurveyAPI
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The survey's server calls for the signed-in user, and the answers kept on the device, for one
 * object ([contentType], [objectId]). Replies come on the main thread: the response, or null when
 * the server could not be reached.
 */
class SurveyInteractor(private val api: SurveyAPI, private val answerPersister: DaoAnswerDbPersister,
                       private val contentType: String, private val objectId: Int) {

    val answers: List<UserAnswer>
        get() = answerPersister.getAnswers()

    fun saveAnswer(answer: UserAnswer) = answerPersister.saveAnswer(answer)

    fun saveAnswers(answers: List<UserAnswer>) = answerPersister.saveAnswers(answers)

    /** Loads the survey; [forceReload] first drops the kept answers, given to a version that is gone. */
    fun getSurvey(productIdentifier: String, spaceUid: String, surveyId: Int, forceReload: Boolean,
                  reply: (Response<SurveyData>?) -> Unit) {
        if (forceReload) answerPersister.clear()
        api.getSurvey(token(), surveyId, productIdentifier, spaceUid, contentType, objectId).enqueue(callback(reply))
    }

    /** Submits the kept answers as given to that [version] of the survey; once accepted they are no longer kept. */
    fun submit(productIdentifier: String, spaceUid: String, surveyId: Int, version: Int, reply: (Response<SurveyData>?) -> Unit) {
        val submission = SurveyAPI.Submission(contentType, objectId, version, answers)
        api.submit(token(), surveyId, productIdentifier, spaceUid, submission).enqueue(callback { response ->
            if (response?.isSuccessful == true) answerPersister.clear()
            reply(response)
        })
    }

    private fun token() = BaseSessionState.getInstance().data.orEmpty()

    private fun callback(reply: (Response<SurveyData>?) -> Unit) = object : Callback<SurveyData> {
        override fun onResponse(call: Call<SurveyData>, response: Response<SurveyData>) = reply(response)

        override fun onFailure(call: Call<SurveyData>, t: Throwable) = reply(null)
    }
}
