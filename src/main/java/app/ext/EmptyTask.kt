package app.ext

import com.google.gson.reflect.TypeToken as TypeCapture

/**
 * Subclass that fixes TypeCapture's type argument as Any.
 */
class EmptyTask() : TypeCapture<Any>()
