// Stand-in for the maker SDK's consent listener (privacy.PrivacyListener).
package privacy

import listener.EventListener

/** Turns EventCenter's agreement events into a consent result or a close. */
interface PrivacyListener : EventListener {
    fun onClosed() {}

    fun onAgreementResult(resumed: Boolean) {}

    override fun onAgreementPloic() {
        onAgreementResult(true)
    }

    override fun onDisAgreementPloic(canBH: Boolean) {
        if (canBH) onClosed()
    }
}
