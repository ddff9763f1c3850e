/*
 * Formats nanosecond durations as six-character padded strings and writes task lines to
 * TaskRunner's logger at FINE level.
 */
package app.taskqueue

import okhttp3.internal.concurrent.TaskRunner

// Helpers to log task messages and format durations.

fun formatDuration(ns: Long): String {
    val result = when {
        // Values round to the nearest unit, and negative values round away from zero. For example,
        // 1,500,000 ns gives (1,500,000 + 500,000) / 1,000,000 = 2 ms.
        ns <= -999500000 -> "${(ns - 500000000) / 1000000000} s "
        ns <= -999500 -> "${(ns - 500000) / 1000000} ms"
        ns <= 0 -> "${(ns - 500) / 1000} \u00b5s"
        ns < 999500 -> "${(ns + 500) / 1000} \u00b5s"
        ns < 999500000 -> "${(ns + 500000) / 1000000} ms"
        else -> "${(ns + 500000000) / 1000000000} s "
    }
    return String.format("%6s", result)
}

fun log(task: Task, queue: TaskQueue, format: String) {
    logTask(task, queue, format)
}

fun logTask(task: Task, queue: TaskQueue, format: String) {
    TaskRunner.logger.fine("${queue.name} ${String.format("%-22s", format)}: ${task.name}")
}
