/*
 * Each event is first passed to BigDataLogger and then forwarded to EventReporter. reportEvent's
 * log line records en=on and goes through reportOn, while reportEventWithParams takes an explicit
 * en and copies its varargs into a list.
 */
package app.bigdata

import eventreport.EventReporter

/**
 * 大数据上报入口，统一拼装上报字段。
 */
object BigDataReporter {

    fun reportEvent(subEn: String, params: List<String>) {
        BigDataLogger.log("en=on,subEn=$subEn,params=$params")
        EventReporter.reportOn(subEn, params)
    }

    fun reportEventWithParams(en: String, subEn: String, vararg params: String) {
        BigDataLogger.log("en=$en,subEn=$subEn,params=${params.joinToString()}")
        EventReporter.report(en, subEn, params.toList())
    }
}
