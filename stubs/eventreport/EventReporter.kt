// Stand-in for the maker SDK's big-data event reporter (eventreport.EventReporter): events are dropped.
package eventreport

object EventReporter {
    fun reportOn(subEn: String, params: List<String>) {}
    fun report(en: String, subEn: String, params: List<String>) {}
}
