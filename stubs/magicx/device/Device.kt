// Stand-in for the maker's device SDK (magicx.device.*): no device registration here; androidId reads the system's id.
package magicx.device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

interface ResultListener {
    fun onResult(code: Int, value: String?)
}

object DeviceInfo {
    interface LoginListener

    interface InitListener

    private var context: Context? = null

    fun setEnabled(enabled: Boolean) {}

    fun init(context: Context, qid: String?, appId: String, login: LoginListener, init: InitListener, result: ResultListener) {
        this.context = context.applicationContext ?: context
    }

    fun getUdi(): String = ""

    fun getBackupUdi(): String = ""

    /** The system's ANDROID_ID, or "" before init or when the system has none. */
    @SuppressLint("HardwareIds")
    fun androidId(): String {
        val resolver = context?.contentResolver ?: return ""
        return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}

object DeviceManager {
    interface DeviceCallback {
        fun getStartCount(): Int
        fun getUdi(): String
    }

    interface InitCallback

    fun requestUdi(done: () -> Unit) {}

    fun activateOnce(callback: DeviceCallback) {}

    fun activate(callback: DeviceCallback) {}

    fun updateQid(callback: (Boolean, Map<String, String?>) -> Unit) {}

    fun syncDevice(callback: (Boolean, Map<String, String?>) -> Unit) {}

    fun reportRemain() {}

    fun setLevel(level: Int) {}

    fun initialize(context: Context, options: DeviceOptions.Params, callback: InitCallback) {}
}

class DeviceOptions {
    class Builder {
        var hashedImei: String? = null
        var hashedMac: String? = null
    }

    class Params(
        val pushAppId: String?,
        val qid: String?,
        val pushAppKey: String?,
        val pushSecret: String?,
        val deviceId: String?,
        val token: String?,
        val userName: String?,
        val debug: Boolean,
        val options: Builder,
    ) {
        fun build(): Params = this
    }
}
