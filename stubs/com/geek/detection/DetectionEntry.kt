// Stand-in for the maker's device/environment detection (com.geek.detection.DetectionEntry): nothing is flagged.
package com.geek.detection

object DetectionEntry {
    fun detectDevice(): Boolean = false
    fun detectEnvironment(): Boolean = false
}
