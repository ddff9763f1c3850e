// Stand-in for the maker SDK's debug switches (flags.DebugFlags): both off.
package flags

object DebugFlags {
    fun isEnabled(): Boolean = false
    fun isDebugEnabled(): Boolean = false
}
