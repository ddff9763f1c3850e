// Stand-in for the task queue (okhttp's TaskQueue, renamed) that app.taskqueue.Task is assigned to.
package app.taskqueue

class TaskQueue(val name: String)
