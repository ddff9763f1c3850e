package com.qy.xyyixin.ui.info.subject

import android.os.Bundle
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity

/**
 * The subject choice as a page of its own, for the new-user info screen: it shows the main tab's fragment.
 */
@Route(path = "/app/selectSubject")
class SelectSubjectPageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, SelectSubjectActivity())
                .commit()
        }
    }
}
