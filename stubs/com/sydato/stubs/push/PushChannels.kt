// Stand-in for the push service (a channel service pushing server events to the app): in-process
// channels, on which the stub server triggers events and the app listens.
package com.sydato.stubs.push

import java.util.concurrent.CopyOnWriteArrayList

object PushChannels {

    fun interface Listener {
        fun onEvent(data: String)
    }

    private val listeners = HashMap<String, CopyOnWriteArrayList<Listener>>()

    fun bind(channel: String, listener: Listener) = synchronized(listeners) { listeners.getOrPut(channel) { CopyOnWriteArrayList() }.add(listener) }

    fun unbind(channel: String, listener: Listener) = synchronized(listeners) { listeners[channel]?.remove(listener) }

    /** Hands [data] (JSON) to the channel's listeners, on the caller's thread. */
    fun trigger(channel: String, data: String) = synchronized(listeners) { listeners[channel]?.toList() }.orEmpty().forEach { it.onEvent(data) }
}
