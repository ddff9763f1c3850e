// Stand-in for the maker SDK's event tracker (app.Tracker): no events are cached or sent.
package app

object Tracker {
    fun flushCached() {}

    fun flush() {}
}
