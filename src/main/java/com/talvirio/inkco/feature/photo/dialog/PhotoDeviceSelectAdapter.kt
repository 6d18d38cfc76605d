/*
 * Shows each DeviceInfo as a card row with a display name, resolution and online status, and
 * passes taps to onDeviceSelected. A row is outlined in red when it matches either selection
 * identifier. Both identifiers are fixed at construction. Only the list can be replaced later,
 * through updateDevices.
 */
package com.talvirio.inkco.feature.photo.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.databinding.ItemPhotoPublishDeviceBinding

class PhotoDeviceSelectAdapter(
    private var devices: List<DeviceInfo>,
    private val selectedDeviceId: String,
    private val selectedSn: String,
    private val onDeviceSelected: (DeviceInfo) -> Unit
) : RecyclerView.Adapter<PhotoDeviceSelectAdapter.DeviceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding = ItemPhotoPublishDeviceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bind(devices[position])
    }

    override fun getItemCount(): Int = devices.size

    /**
     * Swaps the list and redraws every row without diffing, so the highlight and click targets are
     * rebuilt from the new list.
     */
    fun updateDevices(devices: List<DeviceInfo>) {
        this.devices = devices
        notifyDataSetChanged()
    }

    /**
     * Formats width by height, so 1920 and 1080 gives "1920×1080". If either side is zero or
     * negative, it returns an empty label.
     */
    private fun resolutionText(device: DeviceInfo): String {
        val width = device.imageConfig.nativeWidth
        val height = device.imageConfig.nativeHeight
        return if (width > 0 && height > 0) "${width}×$height" else ""
    }

    /**
     * Falls back from name, to typeDescription, to id, skipping blank values. For example, a name
     * of "  " with a blank type shows the id.
     */
    private fun displayName(device: DeviceInfo): String {
        val name = device.name
        if (name.isNotBlank()) return name
        val type = device.typeDescription
        if (type.isNotBlank()) return type
        return device.id
    }

    inner class DeviceViewHolder(
        private val binding: ItemPhotoPublishDeviceBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(device: DeviceInfo) {
            // Either match is enough, so a device found only by id against selectedSn is still
            // highlighted.
            val isSelected = device.deviceId == selectedDeviceId || device.id == selectedSn
            binding.textDeviceName.text = displayName(device)
            binding.textResolution.text = resolutionText(device)
            // Only an onlineState of exactly 1 counts as online. Any other value shows the offline
            // text in gray.
            binding.textOnlineState.setText(
                if (device.onlineState == 1) R.string.photo_device_online
                else R.string.photo_device_offline
            )
            binding.textOnlineState.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (device.onlineState == 1) R.color.green else R.color.gray_dark
                )
            )
            // Width and color are set in both branches because recycled rows keep the stroke of
            // whatever device they showed before.
            binding.cardDevice.strokeWidth = if (isSelected) getDp(2) else 0
            binding.cardDevice.strokeColor = ContextCompat.getColor(
                binding.root.context,
                if (isSelected) R.color.red else android.R.color.transparent
            )
            // The listener captures this bind's device, and the next bind of the recycled holder
            // replaces it.
            binding.root.setOnClickListener { onDeviceSelected(device) }
        }

        /**
         * Converts dp to pixels and truncates the fraction. At density 2.75, 2dp gives 5.5, which
         * becomes 5.
         */
        private fun getDp(dp: Int): Int {
            val density = binding.root.resources.displayMetrics.density
            return (dp * density).toInt()
        }
    }
}
