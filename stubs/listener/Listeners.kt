// Stand-in for the maker SDK's listener types (listener.EventListener, listener.AgreementListener).
package listener

import com.android.sdk.oun.events.EventCenter

/** Receives EventCenter's events; every callback defaults to nothing. */
interface EventListener {
    fun onAgreementPloic() {}
    fun onBringToFront() {}
    fun onCanBHChanged(can: Boolean) {}
    fun onDisAgreementPloic(canBH: Boolean) {}
    fun onRValueChanged(rate: Float) {}
    fun onSendToBack() {}
    fun onTimeTick() {}
    fun onUDICreated(udid: String) {}
    fun onUpdateChannel(channelId: String, log: String) {}
    fun onAdInitSuc(isSuc: Boolean) {}
}

/** The app's handlers for the agreement dialog: agreeing is announced through EventCenter. */
open class AgreementListener {
    open fun onAgree() {
        EventCenter.doAgreementPloic()
    }

    open fun onUserAgreementClick() {}

    open fun onPrivacyClick() {}
}
