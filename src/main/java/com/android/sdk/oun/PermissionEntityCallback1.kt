package com.android.sdk.oun

/**
 * Stateless singleton, so one instance can be passed anywhere a () -> Unit is expected.
 */
object PermissionEntityCallback1: () -> Unit
{
    // Default no-op callback.
    override fun invoke()
    {
    }
}
