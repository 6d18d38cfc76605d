/*
 * Shows scanned BLE devices in a RecyclerView list, each row with a name, a connect button and a
 * progress indicator. The adapter holds a single in-progress device address derived from the
 * provisioning connection state. When that address changes, every row is rebound through a payload
 * so that only the button and progress views update. Button clicks go from the view holder through
 * the adapter's guard before reaching the caller's callback. While any device is connecting, that
 * guard rejects every click.
 */
package com.talvirio.inkco.feature.device.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.databinding.ItemBleDeviceBinding
import com.talvirio.inkco.device.ble.model.BleDevice
import com.talvirio.inkco.device.provisioning.api.ProvisioningConnectionState

/**
 * BLE 设备列表适配器
 *
 * 使用 DiffUtil + Stable ID + Payload：
 * - 以设备地址作为 Stable ID
 * - Payload 局部刷新，重连时不刷新文本
 * - DiffUtil 精确比较数据变化
 * - 连接中时全局禁用连接按钮，防止并发流程
 */
class BleDeviceAdapter(
    private val onConnectClick: (BleDevice) -> Unit
) : ListAdapter<BleDevice, BleDeviceAdapter.DeviceViewHolder>(DeviceDiffCallback) {

    /**
     * Null means no connection flow is running. Otherwise it holds the address of the device being
     * connected, and each row compares it with its own device address.
     */
    private var loadingAddress: String? = null

    init {
        // 启用 Stable ID
        setHasStableIds(true)
    }

    /**
     * Deriving the id from the address keeps the same device's row id stable across submitted
     * lists, matching the address test in areItemsTheSame.
     */
    override fun getItemId(position: Int): Long {
        // 使用设备地址作为唯一ID
        return getItem(position).address.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding = ItemBleDeviceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The holder receives handleConnectClick, not the raw callback, so every click passes the
        // adapter's mutual-exclusion check.
        return DeviceViewHolder(binding, this::handleConnectClick)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = getItem(position)
        holder.bind(device, loadingAddress)
    }

    /**
     * 使用 Payload 进行部分绑定，避免全量更新
     */
    override fun onBindViewHolder(
        holder: DeviceViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any other payload, including an empty list on a normal bind, falls through to the base
        // class, which performs the full two-argument bind.
        if (payloads.contains(PAYLOAD_CONNECTION_STATE)) {
            // 只需要更新连接状态，不刷新文本
            val device = getItem(position)
            holder.bindConnectionState(device, loadingAddress)
        } else {
            // 完整绑定
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * 更新连接状态（连接中的设备地址）
     * 使用 payload 局部刷新
     */
    fun updateConnectionState(state: ProvisioningConnectionState) {
        // Connecting, Preparing and Ready all count as in progress. For example, Ready with the
        // session device at address A keeps A, and any other state clears the address to null,
        // which re-enables the buttons.
        val newLoadingAddress = when (state) {
            is ProvisioningConnectionState.Connecting -> state.device.address
            is ProvisioningConnectionState.Preparing -> state.device.address
            is ProvisioningConnectionState.Ready -> state.session.device.address
            else -> null
        }

        // Repeated emissions of the same address cause no rebind.
        if (loadingAddress != newLoadingAddress) {
            loadingAddress = newLoadingAddress
            // 使用 payload 通知，避免全量刷新
            if (itemCount > 0) {
                // All rows are notified, not just the old and new device, because the disabled
                // state applies to every button.
                notifyItemRangeChanged(0, itemCount, PAYLOAD_CONNECTION_STATE)
            }
        }
    }

    private fun handleConnectClick(device: BleDevice) {
        // 有连接进行中，忽略所有点击（全局互斥）
        if (loadingAddress != null) return
        // The button is also disabled for such devices, but the check here covers the callback
        // path on its own.
        if (!device.isConnectable) return
        onConnectClick(device)
    }

    /**
     * DiffUtil 回调，用于比较列表变化
     */
    private object DeviceDiffCallback : DiffUtil.ItemCallback<BleDevice>() {
        override fun areItemsTheSame(oldItem: BleDevice, newItem: BleDevice): Boolean {
            return oldItem.address == newItem.address
        }

        /**
         * Relies on BleDevice equality, so any changed field triggers a full rebind of that row.
         */
        override fun areContentsTheSame(oldItem: BleDevice, newItem: BleDevice): Boolean {
            return oldItem == newItem
        }
    }

    class DeviceViewHolder(
        private val binding: ItemBleDeviceBinding,
        private val onConnectClick: (BleDevice) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        // 当前绑定的设备，供点击回调使用
        private var currentDevice: BleDevice? = null

        init {
            // 在构造函数中设置点击监听器，避免每次 bind 时重复设置
            binding.buttonConnect.setOnClickListener {
                // Before the first bind currentDevice is null and the click is ignored.
                currentDevice?.let { onConnectClick(it) }
            }
        }

        fun bind(device: BleDevice, loadingAddress: String?) {
            currentDevice = device

            // 设置名称
            binding.textDeviceName.text = device.name

            // 绑定连接状态
            bindConnectionState(device, loadingAddress)
        }

        /**
         * 仅更新连接状态相关UI
         * 连接中时全局禁用所有连接按钮
         */
        fun bindConnectionState(device: BleDevice, loadingAddress: String?) {
            // This is set again here because the payload path skips bind.
            currentDevice = device

            val isCurrentLoading = loadingAddress == device.address
            val hasAnyLoading = loadingAddress != null  // 任何设备正在连接都禁用所有按钮

            // 更新按钮和进度条
            binding.buttonConnect.visibility = if (isCurrentLoading) View.GONE else View.VISIBLE
            binding.progressConnect.visibility = if (isCurrentLoading) View.VISIBLE else View.GONE

            // 连接中时禁用所有按钮（全局互斥）
            binding.buttonConnect.isEnabled = device.isConnectable && !hasAnyLoading
            // Alpha reads back the enabled flag set just above, so dimming always follows the same
            // condition.
            binding.buttonConnect.alpha = if (binding.buttonConnect.isEnabled) 1.0f else 0.5f
        }
    }

    companion object {
        private const val PAYLOAD_CONNECTION_STATE = "payload_connection_state"
    }
}
