package com.sydato.android.session_verification.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sydato.android.R
import com.sydato.models.scanning.SessionCapacityUpdate
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** The session's verified attendance against its capacity, from the stream it subscribes to; the last count stays on errors. */
class SessionCapacityView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs), Observer<SessionCapacityUpdate> {

    private var disposable: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onNext(update: SessionCapacityUpdate) {
        text = context.getString(R.string.ATTENDANCE_CAPACITY, update.attendance, update.capacity)
    }

    override fun onError(e: Throwable) {}

    override fun onComplete() {}

    fun unsubscribe() {
        disposable?.dispose()
    }
}
