/*
 * Loads the downloaded guide named by the intent's id, publishes it through GlobalsUtil, and hosts
 * the header and one module fragment. The header's update button opens GuideUpdateDialogFragment,
 * and its result comes back through the fragment result listener. The UpdateManager listener is
 * registered in onCreate and removed in onDestroy.
 */
package com.sydato.android.app.activity.guide.container

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.sydato.android.R
import com.sydato.android.app.activity.guide.GuideUpdateDialogFragment
import com.sydato.module_common.activity.GuideActivity
import com.sydato.module_common.fragment.ModuleFragment
import com.sydato.persistence.guideset.GuideSet
import com.sydato.persistence.updatemanager.PendingUpdate
import com.sydato.persistence.updatemanager.UpdateManager
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.util.ToastUtil

/**
 * The open guide: its header, and the module its intent names. Opening it makes the guide the
 * current one.
 */
open class ContainerActivity : GuideActivity() {

    /**
     * Read from the intent on each access; -1 when the extra is absent.
     */
    val guideId: Long
        get() = intent.getLongExtra(EXTRA_GUIDE_ID, -1)

    private lateinit var header: GuideHeaderView

    /**
     * Touches header, so it may only fire after onCreate has assigned it; registration happens
     * after that assignment.
     */
    private val updateListener = object : UpdateManager.UpdateManagerListener() {
        override fun onUpdateAvailable(pendingUpdate: PendingUpdate) = header.setUpdateAvailable(true)
    }

    override fun usesChameleon() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        val guide = GuideSet.get().getDownloadedWithId(guideId.toInt())
        if (guide == null) {
            // super.onCreate still runs before finish, because Android requires every onCreate to
            // call it.
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        GlobalsUtil.GUIDE = guide
        GlobalsUtil.GUIDE_ID = guideId
        GlobalsUtil.GUIDE_OWNER_ID = guide.ownerId
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        setSupportActionBar(findViewById<Toolbar>(R.id.containerToolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        header = findViewById(R.id.guideHeader)
        header.onUpdateButtonClicked = {
            GuideUpdateDialogFragment.newInstance(guideId).show(supportFragmentManager, GuideUpdateDialogFragment.TAG)
        }
        // Tied to this activity's lifecycle: a successful update recreates the screen so the guide
        // is loaded again, and any other result shows a toast.
        supportFragmentManager.setFragmentResultListener(GuideUpdateDialogFragment.REQUEST_KEY, this) { _, result ->
            if (result.getBoolean(GuideUpdateDialogFragment.IS_UPDATE_SUCCESSFUL)) recreate()
            else ToastUtil.showToastBottom(this, R.string.GUIDE_UPDATE_FAILED)
        }
        UpdateManager.getInstance().registerListener(guideId, updateListener)

        val module = intent.getStringExtra(EXTRA_MODULE)
        // Only on first creation: after a restart the fragment manager restores the module itself,
        // and adding it again would stack a duplicate. A restored fragment does not get init here.
        if (module != null && savedInstanceState == null) {
            // Built by class name, so the name must be a Fragment class that this class loader can
            // find.
            val fragment: Fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, module)
            fragment.arguments = intent.getBundleExtra(EXTRA_MODULE_ARGS)
            (fragment as? ModuleFragment)?.init(guide)
            supportFragmentManager.beginTransaction().add(R.id.moduleContainer, fragment).commit()
        }
    }

    override fun onDestroy() {
        UpdateManager.getInstance().unregisterListener(guideId, updateListener)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_GUIDE_ID = "guideId"
        const val EXTRA_MODULE = "module"
        const val EXTRA_MODULE_ARGS = "moduleArgs"

        @JvmStatic
        fun getIntent(context: Context, guideId: Long, module: Class<out Fragment>? = null, args: Bundle? = null): Intent =
                Intent(context, ContainerActivity::class.java)
                        .putExtra(EXTRA_GUIDE_ID, guideId)
                        .putExtra(EXTRA_MODULE, module?.name)
                        .putExtra(EXTRA_MODULE_ARGS, args)
    }
}
