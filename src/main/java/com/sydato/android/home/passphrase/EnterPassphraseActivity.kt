/*
 * Builds its screen in code: a passphrase field, a button and a result line. Each tap sends the
 * typed passphrase to the server. The result line then shows the names of the guides it opens, one
 * per line, or an error message.
 */
package com.sydato.android.home.passphrase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sydato.android.R
import com.sydato.android.home.searchcontainer.FoundGuide
import com.sydato.android.home.searchcontainer.GuideSearchApi
import com.sydato.android.home.searchcontainer.Passphrase
import com.sydato.rest.rest.RetrofitProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EnterPassphraseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The code-built views get ids, which lets the framework save and restore their state,
        // such as the typed text, across recreation.
        val passphrase = EditText(this).apply { id = R.id.passphrase; setHint(R.string.PASSPHRASE_HINT) }
        val submit = Button(this).apply { id = R.id.passphraseSubmit; setText(R.string.OPEN_GUIDES) }
        val result = TextView(this).apply { id = R.id.passphraseResult }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(passphrase)
            addView(submit)
            addView(result)
        })
        submit.setOnClickListener {
            // An empty field is still sent. Each tap sends its own request, and whichever reply
            // arrives last sets the result.
            RetrofitProvider.newBuilderApi(GuideSearchApi::class.java).openPrivateGuides(Passphrase(passphrase.text.toString()))
                    .enqueue(object : Callback<List<FoundGuide>> {
                        override fun onResponse(call: Call<List<FoundGuide>>, response: Response<List<FoundGuide>>) {
                            // Any body, even an empty list, shows the names; an empty list gives a
                            // blank line. No body with status 404 shows the no-match message. Any
                            // other status without a body shows the generic error.
                            result.text = response.body()?.joinToString("\n") { it.name }
                                    ?: getString(if (response.code() == 404) R.string.PASSPHRASE_NO_MATCH else R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
                        }

                        override fun onFailure(call: Call<List<FoundGuide>>, t: Throwable) {
                            // Network and parsing failures show the same generic error as a
                            // non-404 status.
                            result.setText(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
                        }
                    })
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, EnterPassphraseActivity::class.java))
    }
}
