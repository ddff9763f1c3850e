// Stand-in for the maker SDK's callback options (options.Options).
package options

class Options {
    companion object {
        fun createDefault(): Options = Options()
    }
}
