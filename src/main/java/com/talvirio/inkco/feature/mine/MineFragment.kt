/*
 * Renders the user's account area and bound devices from MineViewModel's uiState. Visibility
 * switches among three layouts: logged out, logged in with no devices, and logged in with devices.
 * Devices sit in a ViewPager2 whose neighbouring pages peek in from the sides. A swipe reports the
 * selected index to the view model, and each new state re-submits the device list and then moves
 * the pager to the stored selection. Card buttons go to the view model, to the rename and unbind
 * dialogs, or to navigation actions, and the page-change callback is unregistered in onDestroyView
 * ahead of the super call.
 */
package com.talvirio.inkco.feature.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.device.DeviceInfo
import com.talvirio.inkco.core.util.collectLatestLifecycleFlow
import com.talvirio.inkco.databinding.FragmentMineBinding
import com.talvirio.inkco.feature.main.MainFragmentDirections
import com.talvirio.inkco.feature.mine.dialog.DeviceRenameDialog
import com.talvirio.inkco.feature.mine.dialog.DeviceUnbindDialog
import com.talvirio.inkco.image.loader.loadImage
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.absoluteValue

@AndroidEntryPoint
class MineFragment : Hilt_MineFragment<FragmentMineBinding>() {
    private val viewModel: MineViewModel by viewModels()
    private lateinit var deviceAdapter: MineDeviceAdapter
    /**
     * Kept so onDestroyView can unregister the same instance that setupDevicePager registered; it
     * is null before setup and after teardown.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineBinding {
        return FragmentMineBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        setupDevicePager()
        setupClickListeners()
    }

    override fun observeData() {
        collectLatestLifecycleFlow(viewModel.uiState) { state ->
            renderUiState(state)
        }
    }

    private fun setupDevicePager() {
        deviceAdapter = MineDeviceAdapter(
            onSendPhotoClick = { device -> navigateToPhotoSelect(device) },
            onDirectionClick = { device -> viewModel.togglePhotoDirection(device) },
            onUnbindClick = { device -> handleDeviceUnbind(device) },
            onEditClick = { device -> handleEditDevice(device) }
        )
        binding.pagerDevice.apply {
            adapter = deviceAdapter
            clipToPadding = false
            clipChildren = false
            // Keeps neighbouring pages bound, so the side cards that peek into the padding are
            // laid out and transformed instead of appearing blank.
            offscreenPageLimit = 3
            (getChildAt(0) as RecyclerView).apply {
                // A 40dp side padding on the inner RecyclerView narrows the current page and
                // leaves room for its neighbours to show; at density 2.75 this is 110px per side.
                val pagerOffset = (40 * resources.displayMetrics.density).toInt()
                // Clipping is turned off on both the pager and its inner RecyclerView, since
                // either one clipping would cut off the adjacent cards drawn in the padding.
                clipToPadding = false
                clipChildren = false
                setPadding(pagerOffset, 0, pagerOffset, 0)
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
        setupDevicePageTransformer()
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // ViewPager2 also fires this for the programmatic setCurrentItem in
                // syncDevicePosition, so the view model gets back the position it already holds.
                viewModel.onDeviceSelected(position)
            }
        }.also(binding.pagerDevice::registerOnPageChangeCallback)
    }

    private fun setupDevicePageTransformer() {
        binding.pagerDevice.setPageTransformer { page, position ->
            val card = page.findViewById<View>(R.id.cardDevice) ?: return@setPageTransformer
            // Position is 0 for the centred page and ±1 for its direct neighbours, and clamping
            // gives farther pages the same look. At -0.5 the scale is 0.97 and alpha 0.96; at ±1
            // or beyond, scale is 0.94 and alpha 0.92.
            val distance = position.absoluteValue.coerceAtMost(1f)
            card.scaleX = 1f - distance * 0.06f
            card.scaleY = 1f - distance * 0.06f
            card.alpha = 1f - distance * 0.08f
            // Each neighbour shrinks toward the edge facing the centre: a left page (negative)
            // pivots on its right edge and a right page on its left edge. This keeps the shrunken
            // cards close to the current one.
            card.pivotX = when {
                position < 0f -> card.width.toFloat()
                position > 0f -> 0f
                else -> card.width / 2f
            }
            card.pivotY = card.height / 2f
        }
    }

    private fun setupClickListeners() {
        binding.imageAvatar.setOnClickListener {
            // Reads the current state value at tap time: a logged-out user goes to login, anyone
            // else to personal info.
            if (viewModel.uiState.value.pageState == MinePageState.LOGGED_OUT) {
                navigateToLogin()
            } else {
                navigateToPersonalInfo()
            }
        }
        binding.textUserName.setOnClickListener { navigateToPersonalInfo() }
        binding.textLogin.setOnClickListener { navigateToLogin() }
        // renderPageState shows this icon only in LOGGED_IN_DEVICE, so no login check is made
        // here.
        binding.imageAddDevice.setOnClickListener {
            navigateToAddDevice()
        }
        binding.layoutAddDevice.setOnClickListener {
            if (viewModel.uiState.value.pageState == MinePageState.LOGGED_OUT) {
                navigateToLogin()
            } else {
                navigateToAddDevice()
            }
        }
    }

    private fun renderUiState(state: MineUiState) {
        renderPageState(state)
        renderUser(state)
        renderDevices(state)
    }

    private fun renderPageState(state: MineUiState) {
        when (state.pageState) {
            MinePageState.LOGGED_OUT -> {
                binding.textLogin.visibility = View.VISIBLE
                binding.imageAddDevice.visibility = View.GONE
                binding.textUserName.visibility = View.GONE
                binding.layoutEmptyDevice.visibility = View.VISIBLE
                binding.pagerDevice.visibility = View.GONE
            }
            MinePageState.LOGGED_IN_EMPTY -> {
                binding.textLogin.visibility = View.GONE
                binding.imageAddDevice.visibility = View.GONE
                binding.textUserName.visibility = View.VISIBLE
                binding.layoutEmptyDevice.visibility = View.VISIBLE
                binding.pagerDevice.visibility = View.GONE
            }
            MinePageState.LOGGED_IN_DEVICE -> {
                binding.textLogin.visibility = View.GONE
                binding.imageAddDevice.visibility = View.VISIBLE
                binding.textUserName.visibility = View.VISIBLE
                binding.layoutEmptyDevice.visibility = View.GONE
                binding.pagerDevice.visibility = View.VISIBLE
            }
        }
    }

    private fun renderUser(state: MineUiState) {
        // When logged out, the previous name and avatar are left as they were; renderPageState
        // hides the name view anyway.
        if (state.pageState == MinePageState.LOGGED_OUT) return
        binding.textUserName.text = state.userName
        // A blank or whitespace-only URL shows the local frame drawable directly, without starting
        // a load.
        if (state.avatarUrl.trim().isBlank()) {
            binding.imageAvatar.setImageResource(R.drawable.img_home_frame)
        } else {
            binding.imageAvatar.loadImage(
                url = state.avatarUrl,
                placeholderRes = R.drawable.img_home_frame,
                errorRes = R.drawable.img_home_frame
            )
        }
    }

    private fun renderDevices(state: MineUiState) {
        // Directions are pushed on every state, including when the device list is empty.
        deviceAdapter.setPhotoDirections(state.photoDirections)
        if (state.devices.isEmpty()) {
            // No commit callback is needed here because there is no position to restore.
            deviceAdapter.submitList(emptyList())
            return
        }

        // The position sync waits for the commit callback so the pager already has the new item
        // count. Calling setCurrentItem earlier could aim at an index the adapter does not hold
        // yet.
        deviceAdapter.submitList(state.devices) {
            syncDevicePosition(state)
        }
    }

    private fun syncDevicePosition(state: MineUiState) {
        if (state.devices.isEmpty()) return
        // Clamps a stale selection into range: selected 5 with 3 devices gives 2, and a negative
        // value gives 0.
        val targetPosition = state.selectedDevicePosition.coerceIn(0, state.devices.lastIndex)
        if (binding.pagerDevice.currentItem != targetPosition) {
            // Jumps without animation, and only when the page differs, which avoids a redundant
            // page-selected callback.
            binding.pagerDevice.setCurrentItem(targetPosition, false)
        }
    }

    private fun navigateToPhotoSelect(device: DeviceInfo) {
        val imageConfig = device.imageConfig
        // A tap on a device whose imageConfig is not valid is ignored without feedback.
        if (!imageConfig.isValid) return
        findNavController().navigate(
            MainFragmentDirections.actionMainFragmentToPhotoSelectFragment(
                deviceId = device.deviceId,
                deviceSn = device.id,
                targetWidth = imageConfig.nativeWidth,
                targetHeight = imageConfig.nativeHeight,
                deviceName = device.name,
                imageFormat = imageConfig.imageFormat,
                outputFormat = imageConfig.outputFormat,
                protocol = imageConfig.protocol
            )
        )
    }

    private fun navigateToPersonalInfo() {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToPersonalInfoFragment())
    }

    private fun navigateToLogin() {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToLoginFragment())
    }

    private fun navigateToAddDevice() {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToDeviceSearchFragment())
    }

    private fun handleEditDevice(device: DeviceInfo) {
        // A blank name falls back to the device id as the dialog's starting text. The rename uses
        // the id and name the dialog hands back.
        DeviceRenameDialog.show(
            fragment = this,
            sn = device.id,
            name = device.name.trim().ifBlank { device.id }
        ) { deviceId, newName ->
            viewModel.renameDevice(deviceId, newName)
        }
    }

    private fun handleDeviceUnbind(device: DeviceInfo) {
        // Unbinding happens only from the dialog's confirm callback and uses the device's id.
        DeviceUnbindDialog.show(this) {
            viewModel.unbindDevice(device.id)
        }
    }

    override fun onDestroyView() {
        // Unregistering before super.onDestroyView stops the pager from holding a callback that
        // refers to this fragment's view model.
        pageChangeCallback?.let(binding.pagerDevice::unregisterOnPageChangeCallback)
        pageChangeCallback = null
        super.onDestroyView()
    }
}
