/*
 * Wraps the default EventBus so that a subscriber is registered or unregistered at most once, and
 * only when its class carries the Keep annotation.
 */
package com.qy.xyyixin.utils

import com.qy.xyyixin.entity.Event
import event.Keep
import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    // 判断是否注册
    private fun isRegistered(event: Any): Boolean = EventBus.getDefault().isRegistered(event)

    /** 注册 */
    fun register(subscriber: Any) {
        // Without Keep the call does nothing, so such a class gets no events through this helper.
        val isKeep = subscriber::class.java.isAnnotationPresent(Keep::class.java)
        if (!isRegistered(subscriber) && isKeep) EventBus.getDefault().register(subscriber)
    }

    /** 取消注册 */
    fun unregister(subscriber: Any) {
        val isKeep = subscriber::class.java.isAnnotationPresent(Keep::class.java)
        if (isRegistered(subscriber) && isKeep) EventBus.getDefault().unregister(subscriber)
    }

    /** 发送消息 */
    fun post(event: Event) {
        EventBus.getDefault().post(event)
    }
}
