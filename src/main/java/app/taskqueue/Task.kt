/*
 * Base for a named unit of work that belongs to at most one TaskQueue and runs through execute.
 */
package app.taskqueue

/**
 * 可加入 [TaskQueue] 的任务。
 *
 * @param name 任务名称
 */
abstract class Task(val name: String, val isNonBlocking: Boolean = true) {

    /**
     * 任务所在的队列
     */
    var queue: TaskQueue? = null

    /**
     * 当前任务执行时间。
     */
    var scheduledTime: Long = -1L

    /**
     * 每个任务只能分配给一个任务队列
     */
    fun assignQueue(queue: TaskQueue) {
        val oldQueue = this.queue
        // Assigning the same queue again does nothing, while any different queue after the first
        // throws.
        if (oldQueue === queue) return
        if (oldQueue != null) {
            throw IllegalStateException("task is in multiple queues")
        }
        this.queue = queue
    }

    /**
     * 执行任务。
     */
    abstract fun execute(): Long

    override fun toString(): String = name
}
