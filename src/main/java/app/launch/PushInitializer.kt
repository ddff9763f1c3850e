/*
 * Starts the DeviceManager SDK at priority 3 when DebugFlags.isDebugEnabled() is true.
 * setPushConfig stores the push app id, key and secret before calling startInit, and initialize
 * reads them into DeviceOptions.Params. Those params also carry the QID from BuildConfigs, the
 * device id, the session's token and user name, and options holding encoded host and port. A
 * DeviceCallback receives the results.
 */
package app.launch

import startup.Initializer
import com.android.sdk.oun.infomation.InformationCenter
import service.ServiceLocator
import util.AppLog
import common.BuildConfigs
import common.StringEncoder
import flags.DebugFlags
import magicx.device.DeviceManager
import magicx.device.DeviceOptions
import screen.ScreenUtils

internal object PushInitializer : Initializer(){
    /**
     * These stay null until setPushConfig runs, and null values are passed as they are into
     * Params.
     */
    private var pushAppId: String? = null
    private var pushAppKey: String? = null
    private var pushSecret: String? = null

    /**
     * The fixed codes 100 to 400 can be read directly or through the getters below.
     */
    val CODE_ONE = 100
    val CODE_TWO = 200
    val CODE_THREE = 300
    val CODE_FOUR = 400

    override fun priority(): Int = 3

    override fun shouldInit(): Boolean = DebugFlags.isDebugEnabled()

    override fun initialize() {
        AppLog.log("Device devices appId:${InformationCenter.deviceId}")
        val options = DeviceOptions.Builder().apply {
            hashedImei = StringEncoder.encode(ServiceLocator.session.config.host)
            hashedMac = StringEncoder.encode(ServiceLocator.session.config.port)
        }
        val appContext = appContext()
        val params = DeviceOptions.Params(pushAppId, BuildConfigs.get("DEFAULT_QID"),pushAppKey,pushSecret,
            InformationCenter.deviceId, ServiceLocator.session?.token, ServiceLocator.session?.userName,
            false, options)
        val initOptions = params.build()

        DeviceManager.initialize(appContext, initOptions, DeviceCallback())

    }

    fun getScreenScale() = ScreenUtils.scale(appContext())


    fun setPushConfig(appIdOfPush: String?, appKeyOfPush: String?, tokenOfPush: String?) {
        pushAppId  = appIdOfPush
        pushAppKey = appKeyOfPush
        pushSecret = tokenOfPush
        startInit()
    }

    fun  getCodeOne() = CODE_ONE
    fun  getCodeTwo() = CODE_TWO
    fun  getCodeThree() = CODE_THREE
    fun  getCodeFour() = CODE_FOUR

    /**
     * Any Throwable from DeviceManager.setLevel is swallowed, so the call never throws and a
     * failed level change goes unreported.
     */
    fun setCrashLevel(level: Int) {
        try {
            DeviceManager.setLevel(level)
        }catch (ex: Throwable) {
        }
    }
}
