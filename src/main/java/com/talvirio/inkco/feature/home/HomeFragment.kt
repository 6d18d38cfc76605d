/*
 * Home screen that shows either an empty view or a device view, depending on the page state in
 * HomeViewModel's uiState, and routes the view model's effects to navigation actions defined on
 * MainFragmentDirections. Rendering also copies the selected device into the activity-scoped
 * MainViewModel, or clears it, so other screens see the same selection. The first load is posted
 * to the root view after a short delay. Later refreshes are triggered by a flag on the main back
 * stack entry's saved state.
 */
package com.talvirio.inkco.feature.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.talvirio.inkco.databinding.FragmentHomeBinding
import com.talvirio.inkco.feature.home.device.HomeDeviceUiModel
import com.talvirio.inkco.feature.home.device.HomePhotoUiModel
import com.talvirio.inkco.feature.main.MainFragmentDirections
import com.talvirio.inkco.feature.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment<FragmentHomeBinding>() {

    /**
     * Scoped to this fragment, so it owns the home data and is discarded with the fragment.
     */
    private val viewModel: HomeViewModel by viewModels()
    /**
     * Scoped to the activity, so it is shared with the other screens hosted there.
     */
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * 延迟加载首页数据，在 initView 中投递，在 onDestroyView 中移除。
     */
    private val loadHomeRunnable = Runnable {
        viewModel.loadHomeIfNeeded()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        setupClickListeners()
        setupHomeDeviceView()
        // Runs on the main thread after the delay; onDestroyView removes it so it cannot fire once
        // the view is gone.
        binding.root.postDelayed(loadHomeRunnable, HOME_LOAD_DELAY)
    }

    override fun observeData() {
        collectOnStarted(viewModel.uiState, ::renderState)
        collectOnStarted(viewModel.effect, ::handleEffect)
        observeHomeRefresh()
    }

    private fun observeHomeRefresh() {
        // Navigation throws IllegalArgumentException if mainFragment is not on the back stack.
        val mainEntry = findNavController().getBackStackEntry(
            com.talvirio.inkco.R.id.mainFragment,
        )
        val liveData =
            mainEntry.savedStateHandle.getLiveData<Boolean>("home_needs_refresh")
        liveData.observe(viewLifecycleOwner) { needRefresh ->
            if (needRefresh != true) return@observe
            mainEntry.savedStateHandle["home_needs_refresh"] = false
            viewModel.refreshHome()
        }
    }

    private fun setupClickListeners() {
        binding.homeEmptyView.setOnAddDeviceClickListener {
            viewModel.onAddDeviceClick()
        }
    }

    private fun setupHomeDeviceView() {
        binding.homeDeviceView.setOnDeviceSelectedListener { device ->
            viewModel.onDeviceSelected(device.id)
        }
        binding.homeDeviceView.setOnChangePhotoClickListener { device ->
            navigateToPhotoSelect(device)
        }
        binding.homeDeviceView.setOnPhotoClickListener { device, photo ->
            navigateToPhotoSelect(device, photo)
        }
    }

    private fun renderState(state: HomeUiState) {
        when (state.pageState) {
            // Guest and logged-in-without-device share the empty view, which receives the page
            // state to tell the two apart.
            HomePageState.GUEST -> renderEmptyState(state)
            HomePageState.LOGGED_IN_NO_DEVICE -> renderEmptyState(state)
            HomePageState.HAS_DEVICE -> renderDeviceState(state)
        }
    }

    private fun renderEmptyState(state: HomeUiState) {
        binding.homeEmptyView.visibility = View.VISIBLE
        binding.homeDeviceView.visibility = View.GONE
        binding.homeEmptyView.render(state.pageState)
        // No device is shown, so the shared selection must not keep a stale device.
        mainViewModel.clearSelectedDevice()
    }

    private fun renderDeviceState(state: HomeUiState) {
        binding.homeEmptyView.visibility = View.GONE
        binding.homeDeviceView.visibility = View.VISIBLE
        binding.homeDeviceView.submitDevices(state.devices, state.selectedDeviceSn, state.changePhotoPhotos)
        binding.homeDeviceView.setPhotoDirections(state.photoDirections)
        // Runs on every state emission, keeping the shared selection in step with the device view.
        mainViewModel.updateSelectedDeviceSn(state.selectedDeviceSn)
    }

    private fun handleEffect(effect: HomeEffect) {
        when (effect) {
            HomeEffect.NavigateLogin -> {
                findNavController().navigate(
                    MainFragmentDirections.actionMainFragmentToLoginFragment()
                )
            }
            HomeEffect.NavigateAddDevice -> {
                findNavController().navigate(
                    MainFragmentDirections.actionMainFragmentToDeviceSearchFragment()
                )
            }
        }
    }

    /**
     * Without a photo (the change-photo button), photoId and previewUri are both passed as "".
     */
    private fun navigateToPhotoSelect(device: HomeDeviceUiModel, photo: HomePhotoUiModel? = null) {
        // processedImageUri 非空时优先使用，否则回退到 imageUrl
        val procUri = photo?.processedImageUri?.takeIf { it.isNotBlank() }
        // For example, a processedImageUri of " " is blank, so imageUrl is used; if both are null,
        // the result is "".
        val imageUri = procUri ?: photo?.imageUrl ?: ""
        findNavController().navigate(
            MainFragmentDirections.actionMainFragmentToPhotoSelectFragment(
                deviceId = device.deviceId,
                deviceSn = device.id,
                targetWidth = device.targetWidth,
                targetHeight = device.targetHeight,
                deviceName = device.deviceName,
                imageFormat = device.imageFormat,
                outputFormat = device.outputFormat,
                protocol = device.protocol,
                photoId = photo?.id ?: "",
                previewUri = imageUri,
            )
        )
    }

    override fun onDestroyView() {
        binding.root.removeCallbacks(loadHomeRunnable)
        super.onDestroyView()
    }

    private companion object {
        /**
         * Milliseconds, as postDelayed expects.
         */
        const val HOME_LOAD_DELAY = 350L
    }
}
