// Stand-in for the maker SDK's device-init callback (app.launch.DeviceCallback) handed to DeviceManager.initialize.
package app.launch

import magicx.device.DeviceManager

class DeviceCallback : DeviceManager.InitCallback
