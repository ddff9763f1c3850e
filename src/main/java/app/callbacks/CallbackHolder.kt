/*
 * Holds nullable lifecycle callbacks and an Options value that defaults to
 * Options.createDefault().
 */
package app.callbacks

import options.Options

/**
 * Only onCreate cannot be reassigned after construction.
 */
class CallbackHolder(
    val onCreate: (() -> Unit)? = null,
    var options: Options = Options.createDefault(),
    var onStart: (() -> Unit)? = null,
    var onStop: (() -> Unit)? = null,
    var onError: (() -> Unit)? = null,
    var onDispose: (() -> Unit)? = null,
)
