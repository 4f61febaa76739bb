/*
 * Downloads one guide's new version on a worker thread and reports to that guide's UpdateManager
 * listeners. The steps run in a fixed order: fetch the data, write the bundle files, replace the
 * database rows, record the guide in GuideSet, then set alarms; progress goes out as 1, 2, 3 and
 * finally 4 of STEPS. A shared set of running ids keeps two downloads of one guide from
 * overlapping.
 */
package com.sydato.persistence.updatemanager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.sydato.persistence.GuideBundleFactory
import com.sydato.persistence.guideset.GuideSet
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.rest.rest.RetrofitProvider
import java.net.URL

/** A newer version of a guide, ready to be downloaded. */
class PendingUpdate(val guideId: Int) {

    /**
     * Downloads the guide in the background: its data, its files and database rows; records it as
     * downloaded and schedules its event alerts through [alarmReceiver]. Progress and the end go to
     * the guide's UpdateManager listeners. False when an update of this guide is already running.
     */
    fun launchBackgroundUpdate(context: Context, alarmReceiver: Class<*>): Boolean {
        // add is false when the id is already present; the finally block removes it, so a failed
        // run can start again.
        if (!running.add(guideId)) return false
        val appContext = context.applicationContext
        Thread {
            val manager = UpdateManager.getInstance()
            try {
                // Any Exception from download, such as a null body or a failed file read, ends in
                // onError instead of onUpdateComplete.
                download(appContext, alarmReceiver) { progress -> manager.notify(guideId) { it.onProgress(progress, STEPS) } }
                manager.notify(guideId) { it.onUpdateComplete() }
            } catch (e: Exception) {
                manager.notify(guideId) { it.onError() }
            } finally {
                running.remove(guideId)
            }
        }.start()
        return true
    }

    private fun download(context: Context, alarmReceiver: Class<*>, progress: (Int) -> Unit) {
        // execute blocks this worker thread; an unsuccessful response has a null body, which !!
        // turns into an exception.
        val data = RetrofitProvider.newBuilderApi(GuideApi::class.java).getGuideData(guideId).execute().body()!!
        progress(1)
        val bundle = GuideBundleFactory.get(data.productIdentifier, context)!!
        for ((path, url) in data.files) {
            bundle.getFile(path).also { it.parentFile?.mkdirs() }.writeBytes(URL(url).readBytes())
        }
        progress(2)
        val guide = Guide(data.guideId, data.productIdentifier, data.name, data.version, data.ownerId,
                data.summary, bundle.dir.path)
        val session = guide.getDatabase(context).getSession()
        // All deletes and inserts commit together or not at all; clearing each table first drops
        // rows the new version lacks, while the guide row is replaced by key.
        session.runInTx {
            session.guideDao.insertOrReplace(data.guide)
            session.guideEventDao.deleteAll()
            session.guideEventDao.insertInTx(data.events)
            session.guideTourDao.deleteAll()
            session.guideTourDao.insertInTx(data.tours)
            session.guideTourStopDao.deleteAll()
            session.guideTourStopDao.insertInTx(data.stops)
            session.guideVenueDao.deleteAll()
            session.guideVenueDao.insertInTx(data.venues)
            session.guideMenuItemDao.deleteAll()
            session.guideMenuItemDao.insertInTx(data.menuItems)
        }
        // Drops entities cached in the session's identity scopes, so later reads see the new rows.
        session.clear()
        progress(3)
        // Recorded only after files and rows are written, so an earlier failure leaves the guide
        // set as it was.
        GuideSet.get().putDownloaded(guide)
        scheduleAlerts(context, alarmReceiver, data)
        progress(STEPS)
    }

    private fun scheduleAlerts(context: Context, alarmReceiver: Class<*>, data: GuideData) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // startTime is compared with wall-clock milliseconds and given to RTC_WAKEUP, so it is an
        // epoch time in milliseconds; past events get no alarm.
        for (event in data.events.filter { it.startTime > System.currentTimeMillis() }) {
            val intent = Intent(context, alarmReceiver)
                    .putExtra(EXTRA_GUIDE_ID, guideId)
                    .putExtra(EXTRA_EVENT_NAME, event.name)
            // The event id is the request code, so a later run for the same event updates the
            // extras and set replaces its earlier alarm.
            val alarm = PendingIntent.getBroadcast(context, event.id.toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            alarmManager.set(AlarmManager.RTC_WAKEUP, event.startTime, alarm)
        }
    }

    companion object {
        const val STEPS = 4
        const val EXTRA_GUIDE_ID = "guideId"
        const val EXTRA_EVENT_NAME = "eventName"
        private val running: MutableSet<Int> = java.util.Collections.synchronizedSet(HashSet())
    }
}
