package com.qy.xyyixin.dialog

import androidx.fragment.app.FragmentActivity

/**
 * 显示加载提示弹窗
 *
 * @param fragmentActivity 当前宿主Activity
 * @param block 弹窗对象构造回调
 * @return 弹窗对象
 */
fun showLoading(
    fragmentActivity: FragmentActivity,
    block: (builder: LoadingDialog.Builder) -> Unit
): LoadingDialog {
    // block runs on the builder before show(), so anything it sets applies to the dialog that is
    // returned.
    val builderDialog = LoadingDialog.Builder(fragmentActivity)
    block(builderDialog)
    return builderDialog.show()
}
