/*
 * Shows a non-cancelable dialog that runs a guide update and tracks its progress. onCreate
 * registers a listener with the UpdateManager singleton under the guide id from the arguments, and
 * onDestroy unregisters the same pair. When the manager reports an update, the listener starts it
 * in the background and moves the progress bar as progress arrives. On completion or error it
 * posts a boolean under REQUEST_KEY to the parent fragment manager and dismisses itself, so
 * callers should create it through newInstance and listen for that key.
 */
package com.sydato.android.app.activity.guide

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment

import com.sydato.android.R
import com.sydato.android.app.receiver.EventAlertAlarm
import com.sydato.module_common.isActivityAlive
import com.sydato.persistence.updatemanager.PendingUpdate
import com.sydato.persistence.updatemanager.UpdateManager

class GuideUpdateDialogFragment : DialogFragment() {

    /**
     * Read from the arguments in onCreate, defaulting to 0, and reused unchanged for unregistering
     * in onDestroy.
     */
    private var guideId: Long = 0

    /**
     * Assigned in onCreateView from the inflated layout.
     */
    lateinit var progressBar: ProgressBar

    private val availableUpdateListener =
        object : UpdateManager.UpdateManagerListener() {

        override fun onUpdateAvailable(pendingUpdate: PendingUpdate) {
            // Skipped when isActivityAlive reports the fragment is no longer usable, because
            // requireContext below throws if the fragment has no context.
            if (!isActivityAlive(this@GuideUpdateDialogFragment)) {
                return
            }

            // A false return means the background update did not start; this is reported the same
            // way as a failed update.
            if (!pendingUpdate.launchBackgroundUpdate(requireContext(), EventAlertAlarm::class.java)) {
                onError()
            }
        }

        override fun onProgress(progress: Int, total: Int) {
            super.onProgress(progress, total)
            if (!isActivityAlive(this@GuideUpdateDialogFragment)) {
                return
            }

            updateProgress(progress, total)
        }

        override fun onUpdateComplete() {
            finish(true)
        }

        override fun onError() {
            finish(false)
        }
    }

    private fun updateProgress(progress: Int, total: Int) {
        // Converted to a whole-number percentage. For example, progress 3 of total 12 gives 3.0 /
        // 12 * 100 = 25.0, which becomes 25. With total 0 the Double division yields Infinity or
        // NaN, and toInt turns these into Int.MAX_VALUE or 0.
        val progressPercent = progress.toDouble() / total * 100
        // The animated setProgress(int, boolean) overload exists only from API 24, so older
        // devices set the value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progressPercent.toInt(), true)
        } else {
            progressBar.progress = progressPercent.toInt()
        }
    }

    /**
     * Posts the result for whichever listener the parent fragment manager holds for REQUEST_KEY.
     * dismissAllowingStateLoss lets this run even after the host state has been saved.
     */
    fun finish(result: Boolean) {
        val bundle = Bundle().apply {
            putBoolean(IS_UPDATE_SUCCESSFUL, result)
        }
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundle)
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog cannot be closed with back or an outside tap, so it ends only through finish.
        isCancelable = false
        guideId = arguments?.getLong(GUIDE_ID) ?: 0
        UpdateManager.getInstance().registerListener(guideId, availableUpdateListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.view_guide_update_dialog, container, false)
        progressBar = view.findViewById(R.id.updateProgressBar)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the same listener instance under the same id it was registered with, so no
        // callbacks reach a destroyed fragment.
        UpdateManager.getInstance().unregisterListener(guideId, availableUpdateListener)
    }

    companion object {
        const val TAG = "GuideUpdateDialogFragment"
        const val GUIDE_ID = "guide_id"
        const val REQUEST_KEY = "guide_update_dialog_request_key"
        const val IS_UPDATE_SUCCESSFUL = "isUpdateSuccessful"

        /**
         * The guide id travels in the arguments bundle, so it is still there after the fragment is
         * recreated.
         */
        fun newInstance(guideId: Long): GuideUpdateDialogFragment {
            return GuideUpdateDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(GUIDE_ID, guideId)
                }
            }
        }
    }

}
