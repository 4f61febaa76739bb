/*
 * Hosts a two-page pager, one page for the user's own code and one for scanning a code, with a
 * bottom navigation bar shown only to a logged-in user. onCreate takes the starting page from
 * saved state or else from the launch intent. onResume rebuilds the pager adapter, wires the
 * navigation to switch pages, restores the selected page and reapplies cached window insets. Pause
 * and resume are forwarded to the pager.
 */
package com.sydato.android.identity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowInsets

import androidx.annotation.IntRange

import com.sydato.android.R
import com.sydato.android.databinding.ActivityIdentityBinding
import com.sydato.android.identity.util.IdentityPagerAdapter
import com.sydato.module_common.activity.GuideActivity
import com.sydato.persistence.util.GlobalsUtil

class IdentityActivity : GuideActivity() {

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    lateinit var binding: ActivityIdentityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdentityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Saved state takes priority over the intent, so a recreated activity keeps its page; an
        // intent without the extra falls back to PAGE_MY_CODE.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY)
        } else {
            currentPage = intent.getIntExtra(CURRENT_PAGE_KEY, PAGE_MY_CODE)
        }

        // Stores the latest insets so onResume can apply them again to the pager after its adapter
        // is replaced; returning the view's own result keeps normal inset handling.
        binding.identityViewPager.setOnApplyWindowInsetsListener { v, insets ->
            currentInsets = insets
            v.onApplyWindowInsets(insets)
        }
    }

    private var currentInsets: WindowInsets? = null

    private var currentPage: Int = -1

    override fun onPause() {
        super.onPause()
        binding.identityViewPager.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Login state is read from whether the global CURRENT_USER is set, on every resume.
        val isLoggedIn = GlobalsUtil.CURRENT_USER != null

        // A new adapter is built on each resume with the login state just read.
        binding.identityViewPager.setAdapter(IdentityPagerAdapter(guide, isLoggedIn))
        if (isLoggedIn) {
            binding.identityBottomNavigationView.setOnNavigationItemSelectedListener {
                when (it.itemId) {
                    R.id.myCode -> {
                        currentPage = PAGE_MY_CODE
                        binding.identityViewPager.setCurrentPage(currentPage)
                        binding.identityBottomNavigationView.setTranslucent(false)
                    }
                    R.id.scanCode -> {
                        currentPage = PAGE_SCAN_CODE
                        binding.identityViewPager.setCurrentPage(currentPage)
                        binding.identityBottomNavigationView.setTranslucent(true)
                    }
                }
                return@setOnNavigationItemSelectedListener true
            }
            // Any page value other than PAGE_MY_CODE selects the scan item.
            val buttonId = if (currentPage == PAGE_MY_CODE) R.id.myCode else R.id.scanCode
            binding.identityBottomNavigationView.setSelectedItemId(buttonId)
            binding.identityBottomNavigationView.visibility = View.VISIBLE
        } else {
            binding.identityBottomNavigationView.visibility = View.GONE
        }

        // For a logged-in user on the scan page, the pager page and the scan item are set once
        // more after the navigation is wired.
        if (currentPage == PAGE_SCAN_CODE && isLoggedIn) {
            binding.identityViewPager.setCurrentPage(currentPage)
            binding.identityBottomNavigationView.setSelectedItemId(R.id.scanCode)
        }

        // Insets are replayed only if the listener has already received some.
        currentInsets?.let {
            binding.identityViewPager.onApplyWindowInsets(it)
        }

        binding.identityViewPager.onResume()
    }

    companion object {
        val PAGE_MY_CODE = 0
        val PAGE_SCAN_CODE = 1
        val CURRENT_PAGE_KEY = "currentPage"

        /**
         * With no extra in the intent, onCreate opens on PAGE_MY_CODE.
         */
        fun start(context: Context) {
            val intent = Intent(context, IdentityActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * page must be PAGE_MY_CODE (0) or PAGE_SCAN_CODE (1), as the IntRange states; onCreate
         * reads it back under CURRENT_PAGE_KEY.
         */
        fun start(context: Context, @IntRange(from = 0L, to = 1L) page: Int) {
            val intent = Intent(context, IdentityActivity::class.java)
            intent.putExtra(CURRENT_PAGE_KEY, page)
            context.startActivity(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves the pager's current page, not the currentPage field, under the same key that
        // onCreate reads.
        outState.putInt(CURRENT_PAGE_KEY, binding.identityViewPager.currentPage)
    }

    override fun usesChameleon(): Boolean {
        return true
    }
}
