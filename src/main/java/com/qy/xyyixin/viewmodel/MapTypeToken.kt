/*
 * Captures Map<String, String> as a runtime Type for Gson deserialization.
 */
package com.qy.xyyixin.viewmodel

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, String>>()
