package com.sydato.android.identity.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sydato.android.R
import com.sydato.android.identity.IdentityActivity
import com.sydato.android.identity.view.IdentityMyCodeView
import com.sydato.android.identity.view.IdentityScanView
import com.sydato.persistence.guideset.guide.Guide

/**
 * The pages of the identity screen in the guide: "my code" and "scan code" for a signed-in user; signed
 * out, only the scanner, since a code needs a user.
 */
class IdentityPagerAdapter(private val guide: Guide, private val isLoggedIn: Boolean) {

    val count: Int
        get() = if (isLoggedIn) 2 else 1

    fun createPage(parent: ViewGroup, position: Int): View {
        val inflater = LayoutInflater.from(parent.context)
        if (isLoggedIn && position == IdentityActivity.PAGE_MY_CODE) {
            val page = inflater.inflate(R.layout.view_identity_page_my_code, parent, false) as IdentityMyCodeView
            // The page hears that its badge has loaded only once attached (AttendeeDataUpdatedEvent), so
            // it gets the guide, which loads the badge, then.
            page.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    page.removeOnAttachStateChangeListener(this)
                    page.setGuide(guide)
                }

                override fun onViewDetachedFromWindow(view: View) = Unit
            })
            return page
        }
        val page = inflater.inflate(R.layout.view_identity_page_scan, parent, false) as IdentityScanView
        page.loggedIn = isLoggedIn
        page.setGuide(guide)
        return page
    }
}
