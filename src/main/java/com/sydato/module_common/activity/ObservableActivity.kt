/*
 * Passes the activity's results, permission answers and its resume, pause and destroy on to every
 * observer registered with activityObservable. Each call reaches the observers after the
 * activity's own handling, except destroy.
 */
package com.sydato.module_common.activity

import android.content.Intent
import com.sydato.module_common.ActivityDelegate

open class ObservableActivity : GuidebookActivity() {

    val activityObservable = ActivityDelegate()

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every observer is called, and the true that one returns to mean "handled" is ignored.
        activityObservable.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        activityObservable.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    override fun onResume() {
        super.onResume()
        activityObservable.forEach { it.onResume() }
    }

    override fun onPause() {
        super.onPause()
        activityObservable.forEach { it.onPause() }
    }

    override fun onDestroy() {
        // Observers hear destroy before super.onDestroy, while the activity is still whole.
        activityObservable.forEach { it.onDestroy() }
        super.onDestroy()
    }
}
