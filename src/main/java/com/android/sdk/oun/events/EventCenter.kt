/*
 * Singleton that relays app-level events to registered EventListener objects. Each dispatch method
 * launches a coroutine in a new MainScope and walks the one shared listener list, calling the
 * matching callback on every listener. Listeners join through addListener and leave through
 * removeListener, and both mutate that same list directly.
 */
package com.android.sdk.oun.events

import util.AppLog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import listener.EventListener

object EventCenter {
    /**
     * Kept in registration order; addListener does no duplicate check, so one listener added twice
     * receives each event twice.
     */
    private val listeners = ArrayList<EventListener>()

    // Each event is delivered on the main dispatcher, newest listener first.
    fun doAgreementPloic() {
        // Launching returns at once, so listeners run later on the main dispatcher, after the
        // caller has moved on.
        val mainScope = MainScope()
        mainScope.launch {
            // Walking indices backwards lets a listener remove itself during its callback without
            // skipping others: with size 3, removing index 2 leaves indices 1 and 0 still valid.
            for (i in listeners.size - 1 downTo 0) {
                val eventInfo = listeners[i]
                AppLog.e("eventInfo:${eventInfo}   ${eventInfo == null}${i}")
                eventInfo?.onAgreementPloic()
            }
        }
    }

    fun doBringtoFront() {
        val mainScope = MainScope()
        mainScope.launch {
            for (i in listeners.size - 1 downTo 0)
                listeners[i]?.onBringToFront()
        }
    }

    fun doCanBHChanged(can: Boolean) {
        val mainScope = MainScope()
        mainScope.launch {
            for (i in listeners.size - 1 downTo 0)
                listeners[i]?.onCanBHChanged(can)
        }
    }

    fun doDisAgreementPloic(canBH: Boolean) {
        val mainScope = MainScope()
        mainScope.launch {
            for (i in listeners.size - 1 downTo 0)
                listeners[i]?.onDisAgreementPloic(canBH)
        }
    }

    fun doRValueChanged(rate: Float) {
        val mainScope = MainScope()
        mainScope.launch {
            for (i in listeners.size - 1 downTo 0)
                listeners[i]?.onRValueChanged(rate)
        }
    }

    fun doSendtoBack() {
        val mainScope = MainScope()
        mainScope.launch {
            for (i in listeners.size - 1 downTo 0)
                listeners[i]?.onSendToBack()
        }
    }

    fun doTimeTick() {
        val mainScope = MainScope()
        mainScope.launch {
            for (i in listeners.size - 1 downTo 0)
                listeners[i]?.onTimeTick()
        }
    }

    fun doUDICreated(udid: String) {
        val mainScope = MainScope()
        mainScope.launch {
            for (i in listeners.size - 1 downTo 0)
                listeners[i]?.onUDICreated(udid)
        }
    }

    fun doUpdateChannel(channelId: String, log: String) {
        val mainScope = MainScope()
        mainScope.launch {
            for (i in listeners.size - 1 downTo 0)
                listeners[i]?.onUpdateChannel(channelId, log)
        }
    }

    /**
     * Same dispatch pattern as the do-methods, despite the different prefix.
     */
    fun onAdInitSuc(isSuc: Boolean) {
        val mainScope = MainScope()
        mainScope.launch {
            for (i in listeners.size - 1 downTo 0)
                listeners[i]?.onAdInitSuc(isSuc)
        }
    }

    fun addListener(listener: EventListener) {
        listeners.add(listener)
    }

    /**
     * Removes only the first matching entry; an unregistered listener is ignored.
     */
    fun removeListener(eventInfo: EventListener) {
        if (listeners.contains(eventInfo))
            listeners.remove(eventInfo)
    }
}
