package com.qy.xyyixin.viewmodel

import com.google.gson.reflect.TypeToken as TypeCapture

/**
 * Subclassing keeps the generic type that erasure would drop, so Gson parses string values.
 */
class MapTypeToken : TypeCapture<Map<String, String>>()
