package config

/** App-wide switches. */
object AppFlags {
    /** Hides the extra entries of the about screen (e.g. for a store review build). */
    var hideExtraEntries = false

    fun shouldHideExtraEntries(): Boolean = hideExtraEntries
}
