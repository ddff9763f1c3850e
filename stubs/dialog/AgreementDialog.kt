// Stand-in for the maker SDK's agreement dialog holder (dialog.AgreementDialog): keeps the app's view and handlers until the SDK shows them.
package dialog

import android.view.View
import listener.AgreementListener

object AgreementDialog {
    private var agreementListener: AgreementListener? = null
    val listener: AgreementListener?
        get() = agreementListener
    var contentView: View? = null
        private set

    fun setListener(listener: AgreementListener) {
        agreementListener = listener
    }

    /** Only stores the view: PrivacyPolicyImpl shows it when consent is still missing. */
    fun show(view: View) {
        contentView = view
    }
}
