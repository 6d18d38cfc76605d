/*
 * Shows a list of devices as cards and sends each card's button taps to four callbacks given by
 * the caller. List updates are diffed by device id through ListAdapter. Photo directions for each
 * device are kept apart in a map set through setPhotoDirections. The diff never sees that map, so
 * changing it marks every item changed. Each bind fills one card from one DeviceInfo, and the
 * config and direction steps both look up the same direction entry.
 */
package com.talvirio.inkco.feature.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.core.datastore.settings.PhotoDirection
import com.talvirio.inkco.databinding.ItemMineDeviceBinding
import com.talvirio.inkco.image.loader.loadImage
import com.talvirio.inkco.utils.batteryIconRes

class MineDeviceAdapter(
    private val onSendPhotoClick: (DeviceInfo) -> Unit,
    private val onDirectionClick: (DeviceInfo) -> Unit = {},
    private val onUnbindClick: (DeviceInfo) -> Unit = {},
    private val onEditClick: (DeviceInfo) -> Unit = {}
) : ListAdapter<DeviceInfo, MineDeviceAdapter.DeviceViewHolder>(DeviceDiffCallback) {

    // Keyed by device id, or by deviceId when id is blank; a missing key means
    // PhotoDirection.AUTO.
    private var photoDirections: Map<String, PhotoDirection> = emptyMap()

    fun setPhotoDirections(directions: Map<String, PhotoDirection>) {
        // An equal map returns early, so pushing the same directions again does not rebind every
        // row.
        if (photoDirections == directions) return
        photoDirections = directions
        // DiffUtil compares only DeviceInfo, so a change of direction has to be signalled here for
        // all items; an empty list needs nothing.
        if (itemCount > 0) notifyItemRangeChanged(0, itemCount)
    }

    inner class DeviceViewHolder(
        private val binding: ItemMineDeviceBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(device: DeviceInfo) {
            bindDeviceName(device)
            bindDeviceConfig(device)
            bindBattery(device)
            bindConnectionState(device)
            bindPreview(device)
            bindDirection(device)
            // Listeners are set again on every bind, so a recycled holder reports the device it
            // now shows.
            bindClickListeners(device)
        }

        private fun bindDeviceName(device: DeviceInfo) {
            // A name that is empty or only whitespace falls back to typeDescription.
            binding.textDeviceName.text = device.name.trim().ifBlank { null } ?: device.typeDescription
            binding.textDeviceSn.text = binding.root.context.getString(R.string.mine_device_sn, device.id)
        }

        private fun bindDeviceConfig(device: DeviceInfo) {
            val inkConfig = device.imageConfig
            // Directions are keyed by id, falling back to deviceId when the id is blank
            val deviceKey = device.id.trim().ifBlank { device.deviceId.trim() }
            val direction = photoDirections[deviceKey] ?: PhotoDirection.AUTO
            // Only positive sizes are applied; an unknown native size leaves whatever model size
            // the view already had.
            val (previewW, previewH) = direction.resolve(inkConfig.nativeWidth, inkConfig.nativeHeight)
            if (previewW > 0 && previewH > 0) {
                binding.imagePreview.setModelSize(previewW, previewH)
            }
            // For example, 800 and 480 give "800×480"; a zero or negative dimension shows "--".
            val resolution = if (inkConfig.nativeWidth > 0 && inkConfig.nativeHeight > 0) {
                "${inkConfig.nativeWidth}×${inkConfig.nativeHeight}"
            } else {
                "--"
            }
            binding.textDeviceSpec.text = binding.root.context.getString(
                R.string.mine_devices_pec,
                inkConfig.displaySize.toString(),
                device.typeName,
                resolution
            )
        }

        private fun bindBattery(device: DeviceInfo) {
            // Out-of-range readings are clamped, e.g. 130 shows 100% and -5 shows 0%.
            val battery = device.battery.coerceIn(0, 100)
            binding.imageBattery.setImageResource(batteryIconRes(battery))
            binding.textBattery.text = "$battery%"
            // At 20% and below the text takes the theme's error colour.
            val colorAttr = if (battery <= 20) androidx.appcompat.R.attr.colorError else R.attr.textContentColor
            binding.textBattery.setTextColor(MaterialColors.getColor(binding.imageBattery, colorAttr))
        }

        private fun bindConnectionState(device: DeviceInfo) {
            // Only the value 1 counts as online; any other value shows disconnected.
            val online = device.onlineState == 1
            binding.textConnectionStatus.text = if (online) binding.root.context.getString(R.string.device_connected) else binding.root.context.getString(R.string.device_disconnect)
        }

        private fun bindPreview(device: DeviceInfo) {
            val photoUrl = device.lastPhotoUrl.trim()
            // A URL that is blank after trimming shows the placeholder frame and loads nothing.
            if (photoUrl.isBlank()) {
                binding.imagePreview.setImageResource(R.drawable.img_home_frame)
            } else {
                binding.imagePreview.loadImage(photoUrl)
            }
        }

        private fun bindDirection(device: DeviceInfo) {
            // Same key and AUTO fallback as bindDeviceConfig, so the icon and the preview size
            // follow one direction.
            val deviceKey = device.id.trim().ifBlank { device.deviceId.trim() }
            val direction = photoDirections[deviceKey] ?: PhotoDirection.AUTO
            val isLandscape = direction.isLandscape(
                device.imageConfig.nativeWidth,
                device.imageConfig.nativeHeight
            )
            binding.imageDirection.setImageResource(
                if (isLandscape) R.drawable.ic_device_direction_portrait else R.drawable.ic_device_direction_landscape
            )
        }

        private fun bindClickListeners(device: DeviceInfo) {
            binding.buttonSendPhoto.setOnClickListener { onSendPhotoClick(device) }
            binding.cardDirection.setOnClickListener { onDirectionClick(device) }
            binding.buttonUnbind.setOnClickListener { onUnbindClick(device) }
            binding.layoutDeviceName.setOnClickListener { onEditClick(device) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding = ItemMineDeviceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // Items match by id, so a changed id counts as a removal plus an insertion; any difference
    // DeviceInfo's equals detects rebinds the row.
    private object DeviceDiffCallback : DiffUtil.ItemCallback<DeviceInfo>() {
        override fun areItemsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean =
            oldItem == newItem
    }
}
