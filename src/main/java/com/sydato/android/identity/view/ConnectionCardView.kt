/*
 * Shows the outcome of connecting with a scanned badge's owner. setGuide must be called before
 * setScanResult. setScanResult resets the card to "connecting", then posts the badge text with the
 * session token for that guide and fills the card from the answer. Without a token or a guide the
 * card shows a failure at once and nothing is sent.
 */
package com.sydato.android.identity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.sydato.android.R
import com.sydato.android.identity.util.BadgeScan
import com.sydato.android.identity.util.ConnectionApi
import com.sydato.models.User
import com.sydato.models.scanning.IdentityScanResult
import com.sydato.models.util.UserUtil
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.ui.component.CircularUserImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The card under a scanned badge: it connects the signed-in user with the badge's owner in the guide,
 * then shows that attendee, or that no attendee has the code, or that connecting failed.
 */
class ConnectionCardView(context: Context, attrs: AttributeSet) : MaterialCardView(context, attrs) {

    private val api = RetrofitProvider.newBuilderApi(ConnectionApi::class.java)
    private var guide: Guide? = null

    init {
        // Inflation has to run before the findViewById properties below. Kotlin runs initialisers
        // and init blocks from top to bottom, so lookups placed above this block would find
        // nothing.
        View.inflate(context, R.layout.view_connection_card, this)
    }

    private val close: View = findViewById(R.id.connectionCardClose)
    private val avatar: CircularUserImageView = findViewById(R.id.connectionCardAvatar)
    private val name: TextView = findViewById(R.id.connectionCardName)
    private val message: TextView = findViewById(R.id.connectionCardMessage)

    fun setGuide(guide: Guide) {
        this.guide = guide
    }

    fun setOnCloseListener(listener: () -> Unit) {
        close.setOnClickListener { listener() }
    }

    fun setScanResult(result: IdentityScanResult) {
        // Clears whatever the previous scan left, and keeps the avatar hidden until a user
        // arrives.
        avatar.visibility = INVISIBLE
        name.text = null
        message.setText(R.string.CONNECTING)
        val token = BaseSessionState.getInstance().data
        val guide = guide
        // setText returns Unit, so this single line both shows the failure and leaves the method.
        if (token == null || guide == null) return message.setText(R.string.CONNECTION_FAILED)
        api.connect(token, guide.guideId, BadgeScan(result.qrBadge)).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                // With no body, a 404 means no attendee has that code, and any other status shows
                // the general failure.
                val user = response.body()
                    ?: return message.setText(if (response.code() == 404) R.string.CONNECTION_CODE_UNKNOWN else R.string.CONNECTION_FAILED)
                avatar.setUser(user)
                avatar.visibility = VISIBLE
                name.text = UserUtil.getName(user.firstName, user.lastName)
                message.setText(R.string.CONNECTED)
            }

            // Network errors and unreadable answers end up here.
            override fun onFailure(call: Call<User>, t: Throwable) = message.setText(R.string.CONNECTION_FAILED)
        })
    }
}
