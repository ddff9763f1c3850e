package app.ext

import com.google.gson.reflect.TypeToken

/**
 * Subclass that fixes TypeToken's type argument as Any.
 */
class DefaultTask() : TypeToken<Any>()
