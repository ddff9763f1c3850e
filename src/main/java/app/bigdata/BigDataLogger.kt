/*
 * Accepts a message and a tag, then discards both, so nothing is output.
 */
package app.bigdata

/**
 * 上报相关日志入口，当前不输出任何内容。
 */
object BigDataLogger {

    fun log(msg: String, tag: String = "BigDataReportV2Log") {
    }
}
