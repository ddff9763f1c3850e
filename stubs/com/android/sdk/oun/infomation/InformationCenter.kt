// Stand-in for the maker SDK's information center (com.android.sdk.oun.infomation.InformationCenter): no SDK ids, channel or user here.
package com.android.sdk.oun.infomation

object InformationCenter {
    private var launchRecorded = false
    private var launchType = 0

    val appId: String = ""
    val uuid: String = ""
    val productName: String = ""
    val userTag: String? = null

    /** Read both as a property and through getChannel(). */
    @get:JvmName("channelValue")
    val channel: String
        get() = getChannel()

    fun getChannel(): String = ""

    /** Read both as a property and through getDeviceId(). */
    @get:JvmName("deviceIdValue")
    val deviceId: String
        get() = getDeviceId()

    fun getDeviceId(): String = ""

    fun isAdEnabled(): Boolean = false

    /** The app declares no second process. */
    fun isMainProcess(): Boolean = true

    fun getUserToken(): String? = null

    fun getUserType(): Int = 0

    fun isReady(): Boolean = false

    fun isDebug(): Boolean = false

    fun isLaunchRecorded(): Boolean = launchRecorded

    fun setLaunchRecorded(recorded: Boolean) {
        launchRecorded = recorded
    }

    fun setLaunchType(type: Int) {
        launchType = type
    }

    fun getUdi(): String = ""

    fun getQid(): String = ""

    fun isActivated(): Boolean = true

    fun canUpdateQid(): Boolean = false

    fun isRemainDisabled(): Boolean = true

    fun getUnsetStartFrom(): Int = -1

    fun getStartFrom(): Int = 0
}
