package app.ext

import types.TypeCapture

/**
 * Subclass that fixes TypeCapture's type argument as Any.
 */
class EmptyTask() : TypeCapture<Any>()
