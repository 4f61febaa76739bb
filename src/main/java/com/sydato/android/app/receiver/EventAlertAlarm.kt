/*
 * Posts a notification titled with the event's name when the alarm broadcast arrives, in a channel
 * the receiver creates on every call.
 */
package com.sydato.android.app.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.sydato.android.R
import com.sydato.persistence.updatemanager.PendingUpdate

/** Tells the user that a guide's event is starting, when the alarm set at download time goes off. */
class EventAlertAlarm : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists leaves the user's settings for it unchanged, so
        // repeating this on each alarm is harmless.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.EVENT_ALERTS),
                NotificationManager.IMPORTANCE_DEFAULT))
        val notification = NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_calendar_12)
                .setContentTitle(intent.getStringExtra(PendingUpdate.EXTRA_EVENT_NAME))
                .setContentText(context.getString(R.string.EVENT_STARTING))
                .setAutoCancel(true)
                .build()
        // The guide id is the notification id, so a newer alert for the same guide replaces the
        // older one; without the extra the id is 0.
        manager.notify(intent.getIntExtra(PendingUpdate.EXTRA_GUIDE_ID, 0), notification)
    }

    companion object {
        private const val CHANNEL = "event_alerts"
    }
}
