// Stand-in for the maker SDK's device-info callbacks (com.android.sdk.oun.component.LoginCallback, InitCallback).
package com.android.sdk.oun.component

import magicx.device.DeviceInfo

class LoginCallback : DeviceInfo.LoginListener

class InitCallback : DeviceInfo.InitListener
