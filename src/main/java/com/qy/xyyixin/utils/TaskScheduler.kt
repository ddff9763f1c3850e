/*
 * Runs delayed tasks on one shared scheduled pool of two threads, which is created lazily the
 * first time getExecutor or schedule is called. Delays are given in milliseconds.
 */
package com.qy.xyyixin.utils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object TaskScheduler {
    private val executorLazy = lazy {
        createExecutor()
    }

    private fun createExecutor() = Executors.newScheduledThreadPool(2)

    fun getExecutor(): ScheduledExecutorService = executorLazy.value


    @JvmStatic
    fun schedule(delayed: Long, task: () -> Unit) {
        getExecutor().schedule(Runnable {
            task()
        }, delayed, TimeUnit.MILLISECONDS)
    }
}
