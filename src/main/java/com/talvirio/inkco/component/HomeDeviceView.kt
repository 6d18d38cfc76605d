/*
 * Shows a horizontal carousel of devices with the neighbouring pages shrunk and peeking in, plus a
 * row of five photo thumbnails and a change-photo control for the selected device. Callers push
 * data through submitDevices, which skips repeated input, gives devices without recent photos the
 * first change photo, hands the list to the pager adapter and restores the requested selection
 * once the list is applied. Page changes, whether swiped or set by selectDevice, pass through
 * onPageSelected into handlePageSelected, which keeps selectedDeviceSn and selectedDevice current.
 * The restoringPage flag keeps programmatic restores from reaching the selection listener, and
 * taps on thumbnails or the change-photo area are forwarded with the current device.
 */
package com.talvirio.inkco.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.settings.PhotoDirection
import com.talvirio.inkco.databinding.ViewHomeDeviceBinding
import com.talvirio.inkco.feature.home.device.DevicePagerAdapter
import com.talvirio.inkco.feature.home.device.HomeDeviceUiModel
import com.talvirio.inkco.feature.home.device.HomePhotoUiModel
import com.talvirio.inkco.image.loader.loadThumbnail
import kotlin.math.abs

class HomeDeviceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewHomeDeviceBinding.inflate(LayoutInflater.from(context), this, true)
    private val devicePagerAdapter = DevicePagerAdapter()

    /**
     * The list actually shown in the pager, after the fallback photo has been filled in; page
     * positions index into it.
     */
    private var devices: List<HomeDeviceUiModel> = emptyList()
    /**
     * Raw copies of the last submitted inputs, kept only so submitDevices can drop repeats; they
     * are compared against unmodified caller lists, not against the fallback-filled devices.
     */
    private var submittedDevices: List<HomeDeviceUiModel> = emptyList()
    private var submittedSelectedDeviceSn: String? = null
    private var changePhotoPhotos: List<HomePhotoUiModel> = emptyList()
    private var photoDirections: Map<String, PhotoDirection> = emptyMap()
    private var submittedChangePhotoPhotos: List<HomePhotoUiModel> = emptyList()
    /**
     * Tracks the page the user or a restore landed on, which can differ from
     * submittedSelectedDeviceSn after a swipe.
     */
    private var selectedDeviceSn: String? = null
    private var selectedDevice: HomeDeviceUiModel? = null
    /**
     * True only inside restoreSelectedPage, so page callbacks raised while restoring are not
     * treated as a user selection.
     */
    private var restoringPage = false

    private var onDeviceSelectedListener: ((HomeDeviceUiModel) -> Unit)? = null
    private var onChangePhotoClickListener: ((HomeDeviceUiModel) -> Unit)? = null
    private var onPhotoClickListener: ((HomeDeviceUiModel, HomePhotoUiModel) -> Unit)? = null

    /**
     * Built fresh on every access; the order fixes which photo index each thumbnail shows and
     * reports on click.
     */
    private val previewImageViews: List<ImageView>
        get() = listOf(
            binding.imagePhoto1,
            binding.imagePhoto2,
            binding.imagePhoto3,
            binding.imagePhoto4,
            binding.imagePhoto5,
        )

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            handlePageSelected(position, notifyListener = !restoringPage)
        }
    }

    init {
        // Scaled and peeking neighbour pages extend past the pager, so neither this view nor its
        // children may clip them.
        clipChildren = false
        clipToPadding = false
        setupDevicePager()
        setupClickListeners()
    }

    fun submitDevices(devices: List<HomeDeviceUiModel>) {
        // Reuses the current selection and change photos, so only the device list changes.
        submitDevices(devices, selectedDeviceSn, changePhotoPhotos)
    }

    fun submitDevices(
        devices: List<HomeDeviceUiModel>,
        selectedDeviceSn: String?,
        changePhotoPhotos: List<HomePhotoUiModel>,
    ) {
        // Skips all work, including the adapter update, when every argument equals what was last
        // submitted.
        if (
            devices == submittedDevices &&
            selectedDeviceSn == submittedSelectedDeviceSn &&
            changePhotoPhotos == submittedChangePhotoPhotos
        ) {
            return
        }

        // Copies keep later changes to the caller's lists from altering the stored snapshots.
        val latestDevices = devices.toList()
        val latestChangePhotoPhotos = changePhotoPhotos.toList()
        val fallbackPhoto = latestChangePhotoPhotos.firstOrNull()
        // Example: device A with no recent photos and device B with [p1], change photos [x, y]: A
        // is shown with [x] and B keeps [p1]. With no change photos, devices pass through
        // untouched.
        val pagerDevices = if (fallbackPhoto == null) {
            latestDevices
        } else {
            latestDevices.map { device ->
                if (device.recentPhotos.isNotEmpty()) {
                    device
                } else {
                    device.copy(recentPhotos = listOf(fallbackPhoto))
                }
            }
        }
        this.devices = pagerDevices
        this.changePhotoPhotos = latestChangePhotoPhotos
        submittedDevices = latestDevices
        submittedSelectedDeviceSn = selectedDeviceSn
        submittedChangePhotoPhotos = latestChangePhotoPhotos

        // Empty input clears every field, including the snapshots just stored.
        if (devices.isEmpty()) {
            showEmptyState()
            return
        }

        binding.layoutChangePhoto.visibility = View.VISIBLE
        renderChangePhotoPhotos(latestChangePhotoPhotos)

        // Computed against pagerDevices so the restore targets a position in the list being
        // submitted.
        val selectedPosition = findDevicePosition(pagerDevices, selectedDeviceSn)
        // The restore runs in the callback given to submitList rather than right away, so the
        // pager is only moved once the adapter holds the new list.
        devicePagerAdapter.submitList(pagerDevices) {
            restoreSelectedPage(selectedPosition)
        }
    }

    fun selectDevice(deviceSn: String, smoothScroll: Boolean = true) {
        // Blank or unknown serials are ignored; a valid one moves the pager, and the resulting
        // page callback updates the selection and notifies the listener if the device changed.
        if (deviceSn.isBlank()) {
            return
        }
        val targetPosition = devices.indexOfFirst { it.id == deviceSn }
        if (targetPosition < 0) {
            return
        }
        binding.pagerDevice.setCurrentItem(targetPosition, smoothScroll)
    }

    fun setPhotoDirections(directions: Map<String, PhotoDirection>) {
        // An unchanged map is not forwarded, sparing the adapter a redundant update.
        if (photoDirections == directions) {
            return
        }
        photoDirections = directions
        devicePagerAdapter.setPhotoDirections(directions)
    }

    fun setOnDeviceSelectedListener(listener: ((HomeDeviceUiModel) -> Unit)?) {
        onDeviceSelectedListener = listener
    }

    fun setOnChangePhotoClickListener(listener: ((HomeDeviceUiModel) -> Unit)?) {
        onChangePhotoClickListener = listener
    }

    fun setOnPhotoClickListener(listener: ((HomeDeviceUiModel, HomePhotoUiModel) -> Unit)?) {
        onPhotoClickListener = listener
    }

    fun getSelectedDeviceSn(): String? = selectedDeviceSn

    fun getSelectedDevice(): HomeDeviceUiModel? = selectedDevice

    private fun setupDevicePager() {
        val compositeTransformer = CompositePageTransformer().apply {
            // Puts DEVICE_PAGE_MARGIN dp between pages, applied before the scaling transformer.
            addTransformer(MarginPageTransformer((DEVICE_PAGE_MARGIN).dp()))
            addTransformer { page, position ->
                transformDevicePage(page, position)
            }
        }

        binding.pagerDevice.apply {
            adapter = devicePagerAdapter
            offscreenPageLimit = DEVICE_OFFSCREEN_PAGE_LIMIT
            setPageTransformer(compositeTransformer)
            registerOnPageChangeCallback(pageChangeCallback)
        }

        (binding.pagerDevice.getChildAt(0) as RecyclerView).apply {
            clipChildren = false
            clipToPadding = false
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            setPadding(
                DEVICE_PAGE_HORIZONTAL_PADDING.dp(),
                0,
                DEVICE_PAGE_HORIZONTAL_PADDING.dp(),
                0,
            )
        }
    }

    private fun transformDevicePage(page: View, position: Float) {
        val distance = abs(position).coerceIn(0f, 1f)
        // Linear from full size at the centre to SIDE_PAGE_SCALE one page away: position 0.5 gives
        // 1 - 0.16 × 0.5 = 0.92, and anything beyond ±1 stays at 0.84.
        val scale = CENTER_PAGE_SCALE - (CENTER_PAGE_SCALE - SIDE_PAGE_SCALE) * distance
        page.scaleX = scale
        page.scaleY = scale
        // Alpha is forced to full on every frame, so pages shrink with distance but never fade.
        page.alpha = 1f
    }

    private fun handlePageSelected(position: Int, notifyListener: Boolean) {
        // Positions outside the current list are ignored, leaving the previous selection in place.
        val selectedDevice = devices.getOrNull(position) ?: return
        val previousSelectedDeviceSn = selectedDeviceSn
        selectedDeviceSn = selectedDevice.id
        this.selectedDevice = selectedDevice

        // The listener fires only for a real change, so reselecting the same device does not
        // repeat it.
        if (notifyListener && previousSelectedDeviceSn != selectedDevice.id) {
            onDeviceSelectedListener?.invoke(selectedDevice)
        }
    }

    private fun restoreSelectedPage(position: Int) {
        // Guards against a position that does not fit the current list.
        if (position !in devices.indices) {
            return
        }

        restoringPage = true
        // When the pager is already on this page no callback is raised, so handlePageSelected is
        // called directly to refresh selectedDevice from the new list.
        if (binding.pagerDevice.currentItem != position) {
            binding.pagerDevice.setCurrentItem(position, false)
        }
        handlePageSelected(position, notifyListener = false)
        restoringPage = false
    }

    private fun findDevicePosition(
        devices: List<HomeDeviceUiModel>,
        deviceSn: String?,
    ): Int {
        // Null, blank or unknown serials fall back to the first page; for example serial "B" in
        // [A, B, C] gives 1 and serial "Z" gives 0.
        if (deviceSn.isNullOrBlank()) {
            return 0
        }
        return devices.indexOfFirst { it.id == deviceSn }.takeIf { it >= 0 } ?: 0
    }

    private fun setupClickListeners() {
        binding.layoutChangePhoto.setOnClickListener {
            // Taps are ignored until a page has been selected.
            val device = selectedDevice ?: return@setOnClickListener
            onChangePhotoClickListener?.invoke(device)
        }

        previewImageViews.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                handlePhotoClick(index)
            }
        }
    }

    /**
     * The thumbnail row shows the change-photo list, not a device's recent photos; only the first
     * five are drawn.
     */
    private fun renderChangePhotoPhotos(photos: List<HomePhotoUiModel>) {
        renderRecentPhotos(photos = photos)
    }

    private fun renderRecentPhotos(
        photos: List<HomePhotoUiModel>,
    ) {
        previewImageViews.forEachIndexed { index, imageView ->
            val photo = photos.getOrNull(index)
            // Unused slots are cleared so images from a longer earlier list do not linger.
            if (photo == null) {
                imageView.setImageDrawable(null)
            } else {
                imageView.loadThumbnail(
                    url = photo.imageUrl,
                    placeholderRes = com.talvirio.inkco.R.drawable.img_default,
                    errorRes = com.talvirio.inkco.R.drawable.img_default,
                )
            }
        }
    }

    private fun handlePhotoClick(index: Int) {
        val device = selectedDevice ?: return
        // The index matches the thumbnail slot, so a tap on an empty slot finds no photo and does
        // nothing; photos with a blank id are not reported either.
        val photo = changePhotoPhotos.getOrNull(index) ?: return
        if (photo.id.isBlank()) {
            return
        }
        onPhotoClickListener?.invoke(device, photo)
    }

    private fun showEmptyState() {
        // Resetting the snapshots means the next non-empty submission is rendered even if it
        // matches one seen earlier.
        devices = emptyList()
        submittedDevices = emptyList()
        submittedSelectedDeviceSn = null
        changePhotoPhotos = emptyList()
        submittedChangePhotoPhotos = emptyList()
        selectedDeviceSn = null
        selectedDevice = null
        devicePagerAdapter.submitList(emptyList())
        binding.layoutChangePhoto.visibility = View.GONE
        previewImageViews.forEach { imageView ->
            imageView.setImageDrawable(null)
        }
    }

    /**
     * Truncates toward zero: 48 at density 2.75 gives 132 px.
     */
    private fun Int.dp(): Int = (this * resources.displayMetrics.density).toInt()

    private companion object {
        // Keeps one page on each side laid out so the peeking neighbours are drawn.
        const val DEVICE_OFFSCREEN_PAGE_LIMIT = 1
        const val DEVICE_PAGE_MARGIN = 6
        const val DEVICE_PAGE_HORIZONTAL_PADDING = 48
        const val CENTER_PAGE_SCALE = 1f
        const val SIDE_PAGE_SCALE = 0.84f
    }
}
