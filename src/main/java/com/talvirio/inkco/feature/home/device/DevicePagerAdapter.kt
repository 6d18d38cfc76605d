/*
 * Shows each home device as one page with its name, last-update text, connection state, battery
 * level and a photo frame whose model size comes from a per-device photo direction. The
 * ListAdapter diffs pages by deviceId for identity and by full equality for content.
 * setPhotoDirections keeps one map that every holder reads, and rebinds all pages when that map
 * changes. Each holder remembers which URL it shows and which is still loading, and posts the
 * photo load to the frame view. Posted loads and load callbacks compare against currentFrameUrl,
 * so work for an earlier URL is dropped after a rebind or recycle.
 */
package com.talvirio.inkco.feature.home.device

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.settings.PhotoDirection
import com.talvirio.inkco.databinding.ItemHomeDevicePageBinding
import com.talvirio.inkco.image.loader.loadImage
import com.talvirio.inkco.utils.batteryIconRes

class DevicePagerAdapter : ListAdapter<HomeDeviceUiModel, DevicePagerAdapter.DeviceViewHolder>(DeviceDiffCallback) {
    /**
     * Keyed by trimmed device id. It stays empty until setPhotoDirections is called, and ids with
     * no entry fall back to AUTO when bound.
     */
    private var photoDirections: Map<String, PhotoDirection> = emptyMap()

    fun setPhotoDirections(directions: Map<String, PhotoDirection>) {
        // An equal map changes no preview size, so this skips a full rebind. A different map
        // rebinds every page, because bind reads the direction only at bind time.
        if (photoDirections == directions) return
        photoDirections = directions
        if (itemCount > 0) {
            notifyItemRangeChanged(0, itemCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding = ItemHomeDevicePageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: DeviceViewHolder) {
        holder.recycle()
        super.onViewRecycled(holder)
    }

    /**
     * Identity uses deviceId, while content uses full data-class equality. A battery change from
     * 40 to 39 on the same deviceId therefore rebinds the existing holder instead of replacing the
     * page.
     */
    private object DeviceDiffCallback : DiffUtil.ItemCallback<HomeDeviceUiModel>() {
        override fun areItemsTheSame(oldItem: HomeDeviceUiModel, newItem: HomeDeviceUiModel): Boolean =
            oldItem.deviceId == newItem.deviceId

        override fun areContentsTheSame(oldItem: HomeDeviceUiModel, newItem: HomeDeviceUiModel): Boolean =
            oldItem == newItem
    }

    inner class DeviceViewHolder(
        private val binding: ItemHomeDevicePageBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * URL the frame currently stands for. It is cleared whenever a posted load is cancelled,
         * so a later bind cannot mistake an unloaded URL for one already shown.
         */
        private var currentFrameUrl: String? = null
        /**
         * Non-null while a load for currentFrameUrl is posted or running; either loadImage
         * callback resets it to null.
         */
        private var requestedFrameUrl: String? = null
        private var pendingFrameLoad: Runnable? = null

        fun bind(device: HomeDeviceUiModel) {
            clearPendingFrameLoad()
            binding.textDeviceName.text = device.deviceName.takeIf { it.isNotBlank() } ?: device.id
            binding.textUpdateTime.text = formatLastUpdate(binding.root.context, device.lastUpdate)
            binding.textConnected.setText(if (device.isOnline) R.string.device_connected else R.string.device_disconnect)
            // A device id of " abc " is looked up as "abc", so padding in the id does not miss the
            // map entry.
            val direction = photoDirections[device.id.trim()] ?: PhotoDirection.AUTO
            val (previewWidth, previewHeight) = direction.resolve(device.targetWidth, device.targetHeight)
            binding.imageFrame.setModelSize(previewWidth, previewHeight)
            bindMainPhoto(device)
            renderBattery(device)
        }

        private fun bindMainPhoto(device: HomeDeviceUiModel) {
            // Only the first recent photo is shown. A blank URL is handled like no photo, which
            // hides the frame by setting alpha to 0.
            val imageUrl = device.recentPhotos.firstOrNull()?.imageUrl?.takeIf { it.isNotBlank() }
            if (imageUrl == null) {
                currentFrameUrl = null
                requestedFrameUrl = null
                binding.imageFrame.animate().cancel()
                binding.imageFrame.alpha = 0f
                binding.imageFrame.setImageDrawable(null)
                return
            }
            // Same URL, and either an image is already drawn or its load is still in flight:
            // reloading would flicker, so the frame is just shown at full alpha.
            if (currentFrameUrl == imageUrl && (binding.imageFrame.drawable != null || requestedFrameUrl == imageUrl)) {
                binding.imageFrame.animate().cancel()
                binding.imageFrame.alpha = 1f
                binding.imageFrame.visibility = View.VISIBLE
                return
            }

            currentFrameUrl = imageUrl
            requestedFrameUrl = imageUrl
            binding.imageFrame.animate().cancel()
            binding.imageFrame.visibility = View.VISIBLE
            // Posting defers the load until the frame view runs its queued work, when its size may
            // be known for the width and height hints. The check skips the load if a later bind
            // has switched the URL.
            val loadAction = Runnable {
                pendingFrameLoad = null
                if (currentFrameUrl == imageUrl) {
                    loadMainPhoto(imageUrl)
                }
            }
            pendingFrameLoad = loadAction
            binding.imageFrame.post(loadAction)
        }

        /**
         * Called from onViewRecycled. Clearing both URLs makes the next bind always start a fresh
         * load, and late callbacks for the old URL fail their URL check.
         */
        fun recycle() {
            clearPendingFrameLoad()
            currentFrameUrl = null
            requestedFrameUrl = null
            binding.imageFrame.animate().cancel()
            binding.imageFrame.setImageDrawable(null)
        }

        private fun loadMainPhoto(imageUri: String) {
            // A width or height of 0, as before layout, is passed as null.
            binding.imageFrame.loadImage(
                imageUri,
                true,
                binding.imageFrame.width.takeIf { it > 0 },
                binding.imageFrame.height.takeIf { it > 0 },
                {
                    // The first callback fades the frame in over 120 ms, but only while this URL
                    // is still current.
                    if (currentFrameUrl == imageUri) {
                        requestedFrameUrl = null
                        binding.imageFrame.animate().alpha(1f).setDuration(120L).start()
                    }
                },
                {
                    // The second callback only clears the in-flight marker, so the next bind of
                    // this URL reloads it unless an image is drawn.
                    if (currentFrameUrl == imageUri) {
                        requestedFrameUrl = null
                    }
                }
            )
        }

        /**
         * Without resetting the URLs, a rebind to the same URL would pass the check in
         * bindMainPhoto and skip a load that was just cancelled.
         */
        private fun clearPendingFrameLoad() {
            pendingFrameLoad?.let {
                binding.imageFrame.removeCallbacks(it)
                currentFrameUrl = null
                requestedFrameUrl = null
            }
            pendingFrameLoad = null
        }

        private fun renderBattery(device: HomeDeviceUiModel) {
            // A null level shows as 0, and values are clamped, so 135 shows 100 and -5 shows 0.
            val percent = (device.batteryPercent ?: 0).coerceIn(0, 100)
            binding.textBattery.setCompoundDrawablesRelativeWithIntrinsicBounds(
                batteryIconRes(percent),
                0,
                0,
                0,
            )
            binding.textBattery.setTextColor(
                if (percent <= 20) {
                    MaterialColors.getColor(
                        binding.textBattery,
                        androidx.appcompat.R.attr.colorError,
                    )
                } else {
                    MaterialColors.getColor(binding.textBattery, R.attr.textContentColor)
                },
            )
            binding.textBattery.text = binding.root.context.getString(
                R.string.device_battery_percent,
                percent,
            )
        }

        private fun formatLastUpdate(context: Context, model: LastUpdateUiModel): String {
            return when (model.type) {
                LastUpdateType.TODAY ->
                    context.getString(R.string.device_last_update_today, model.time)
                LastUpdateType.YESTERDAY ->
                    context.getString(R.string.device_last_update_yesterday, model.time)
                LastUpdateType.DATE ->
                    context.getString(R.string.device_last_update_date, model.date, model.time)
                // No time is available, so a fixed placeholder is shown.
                LastUpdateType.UNKNOWN ->
                    "--"
            }
        }
    }
}
