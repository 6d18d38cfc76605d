package com.talvirio.inkco.component

import android.content.Context
import android.util.AttributeSet

/**
 * The device-search ripple; the same view as [WifiNetworkRippleView], which already draws the Bluetooth icon.
 */
class BluetoothRippleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WifiNetworkRippleView(context, attrs, defStyleAttr)
