/*
 * Drives device identity startup against DeviceManager, reading state from InformationCenter and
 * announcing changes through EventCenter. Most entry points check InformationCenter first and skip
 * the DeviceManager call when the work is not needed. Activation runs only while not yet
 * activated, QID updates only when canUpdateQid allows, and UDI requests only when permissions are
 * not restricted. reportStartup runs activation, the QID update and start notification in that
 * order. The activation callbacks supply the start count, preferring the ServiceLocator counter
 * and falling back to InformationCenter.
 */
package app.startup

import android.app.Application
import app.launch.PushInitializer
import com.android.sdk.oun.component.HLBaseApplication
import com.android.sdk.oun.events.EventCenter
import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.utils.LauncherSP
import locator.ServiceLocator
import util.AppLog
import kotlin.jvm.internal.Ref
import magicx.device.DeviceInfo
import magicx.device.DeviceManager
import deviceid.DeviceIdUtil
import permission.PermissionUtil

/**
 * 设备启动编排器：负责激活、更新 QID、生成 UDI、同步设备信息等流程的调用。
 */
abstract class DeviceBootstrap {

    companion object {

        /**
         * Read from HLBaseApplication on every access rather than cached.
         */
        val app: Application
            get() = HLBaseApplication.application

        fun createUdiIfNeeded() {
            AppLog.info("createUDI：${InformationCenter.getUdi()}")
            if (!PermissionUtil.isRestricted(app)) {
                // createUdi is the completion callback: it logs the UDI, sets the push crash level
                // and broadcasts the UDI-created event.
                DeviceManager.requestUdi(::createUdi)
            }
        }

        fun activateOnce() {
            AppLog.info("activationOnce")
            if (!InformationCenter.isActivated()) {
                DeviceManager.activateOnce(ActivationRetryCallback())
            }
        }

        fun updateQid() {
            AppLog.info("updateQid：${InformationCenter.getQid()}")
            if (InformationCenter.canUpdateQid()) {
                // Snapshots the UDI before the request so the callback can detect a change made
                // during the update; Ref lets the lambda reassign it.
                val currentUDI = Ref.ObjectRef<String?>().apply { element = InformationCenter.getUdi() }
                val channel = InformationCenter.getChannel()
                DeviceManager.updateQid { success, result ->
                    val qid = result["qid"]
                    AppLog.info("qid:$qid")
                    if (!qid.isNullOrEmpty()) {
                        val udi = InformationCenter.getUdi()
                        // A UDI that differs from the snapshot is broadcast, and the snapshot is
                        // then refreshed.
                        if (udi != currentUDI.element) {
                            AppLog.info("updateQid，udi not as same，currentUDI:$udi oldUDI:${currentUDI.element}")
                            EventCenter.doUDICreated(udi)
                            currentUDI.element = InformationCenter.getUdi()
                        }
                        if (success) {
                            try {
                                // Passes the channel captured before the request together with the
                                // one read now; any exception thrown here is printed and
                                // swallowed.
                                EventCenter.doUpdateChannel(channel, InformationCenter.getChannel())
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        fun activate() {
            AppLog.info("activation，udi:${InformationCenter.getUdi()} is:${InformationCenter.isActivated()}")
            if (!InformationCenter.isActivated()) {
                AppLog.debug("call activation")
                DeviceManager.activate(ActivationCallback())
            }
        }

        fun syncDevice() {
            AppLog.info("syncDevice")
            val channel = InformationCenter.getChannel()
            DeviceManager.syncDevice { success, result ->
                val qid = result["qid"]
                if (!qid.isNullOrEmpty() && success) {
                    // Unlike updateQid, the second argument is the returned QID itself rather than
                    // a freshly read channel.
                    EventCenter.doUpdateChannel(channel, qid)
                }
            }
        }

        fun notifyAppStart() {
            try {
                // If no counter is registered, the call is skipped, and any exception is logged so
                // startup continues.
                ServiceLocator.getStartCounter()?.onAppStart()
            } catch (e: Throwable) {
                AppLog.error(e)
            }
        }

        fun reportStartup() {
            activate()
            updateQid()
            notifyAppStart()
        }

        fun initReMain() {
            AppLog.info("initReMain")
            // A non-empty UDI from any of the three sources is enough. The date is recorded before
            // reportRemain is called, and nothing is sent when remain reporting is disabled.
            val hasUdi = DeviceInfo.getUdi().isNotEmpty() ||
                DeviceIdUtil.readUdi(app).isNotEmpty() ||
                DeviceInfo.getBackupUdi().isNotEmpty()
            if (hasUdi) {
                if (LauncherSP.isDateChanged() && !InformationCenter.isRemainDisabled()) {
                    LauncherSP.recordRemainDate()
                    DeviceManager.reportRemain()
                }
            }
        }

        fun getStartCount(): Int {
            val counter = ServiceLocator.getStartCounter()
            if (counter != null) {
                try {
                    val startFrom = counter.getStartFrom()
                    // A counter value equal to the unset sentinel falls back to InformationCenter,
                    // and so does any exception thrown by the counter.
                    return if (startFrom != InformationCenter.getUnsetStartFrom()) {
                        counter.getStartFrom()
                    } else {
                        InformationCenter.getStartFrom()
                    }
                } catch (_: Throwable) {
                }
            }
            return InformationCenter.getStartFrom()
        }

        /**
         * Both callback classes return the same values; activate uses this one and activateOnce
         * uses ActivationRetryCallback.
         */
        private class ActivationCallback : DeviceManager.DeviceCallback {
            override fun getStartCount(): Int {
                val startCount = DeviceBootstrap.getStartCount()
                AppLog.info("start form：$startCount")
                return startCount
            }

            override fun getUdi(): String = InformationCenter.getUdi()
        }

        private class ActivationRetryCallback : DeviceManager.DeviceCallback {
            override fun getStartCount(): Int {
                val startCount = DeviceBootstrap.getStartCount()
                AppLog.info("start form：$startCount")
                return startCount
            }

            override fun getUdi(): String = InformationCenter.getUdi()
        }

        private fun createUdi() {
            AppLog.info("createUDI succ：${InformationCenter.getUdi()}")
            PushInitializer.setCrashLevel(PushInitializer.getCodeOne())
            EventCenter.doUDICreated(InformationCenter.getUdi())
        }
    }
}
