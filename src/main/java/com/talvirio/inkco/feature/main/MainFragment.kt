/*
 * Hosts the three main tabs as child fragments, with a bottom bar that switches between them. When
 * the view is set up, it starts MQTT device monitoring. It moves to login when the token refresher
 * reports that a login is required. Tabs stay added and are toggled with hide and show, so each
 * keeps its own state. The selected tab survives recreation through the saved bundle, and the
 * fragment fields are bound back to restored children by tag before any new instance is made.
 */
package com.talvirio.inkco.feature.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.talvirio.inkco.R
import com.talvirio.inkco.core.datastore.auth.AuthTokenStore
import com.talvirio.inkco.core.network.auth.AuthTokenRefresher
import com.talvirio.inkco.data.device.mqtt.DeviceMqttMonitor
import com.talvirio.inkco.data.device.sync.DeviceSyncManager
import com.talvirio.inkco.databinding.FragmentMainBinding
import com.talvirio.inkco.feature.album.AlbumFragment
import com.talvirio.inkco.feature.home.HomeFragment
import com.talvirio.inkco.feature.mine.MineFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainFragment : Hilt_MainFragment<FragmentMainBinding>() {

    /**
     * These stay null until a tab is found among restored children or first shown;
     * getOrCreateFragment fills them.
     */
    private var homeFragment: Fragment? = null
    private var albumFragment: Fragment? = null
    private var mineFragment: Fragment? = null

    @Inject
    lateinit var deviceSyncManager: DeviceSyncManager

    @Inject
    lateinit var deviceMqttMonitor: DeviceMqttMonitor

    @Inject
    lateinit var authTokenRefresher: AuthTokenRefresher

    @Inject
    lateinit var authTokenStore: AuthTokenStore

    /**
     * This is read back in onCreate, which runs before initView uses it to pick the visible tab.
     */
    private var selectedTab: MainTab = MainTab.SEND

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // An unknown enum name makes valueOf throw; runCatching turns that into null, so the tab
        // falls back to SEND.
        selectedTab = savedInstanceState
            ?.getString(KEY_SELECTED_TAB)
            ?.let { value -> runCatching { MainTab.valueOf(value) }.getOrNull() }
            ?: MainTab.SEND
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMainBinding = FragmentMainBinding.inflate(inflater, container, false)

    override fun initView() {
        deviceMqttMonitor.start()
        setupFragments()
        setupBottomBar()
    }

    override fun observeData() {
        super.observeData()
        // Only a true value acts; false emissions are ignored.
        collectOnStarted(authTokenRefresher.loginRequired) { loginRequired ->
            if (loginRequired) {
                handleLoginRequired()
            }
        }
    }

    private suspend fun handleLoginRequired() {
        // A stored session means the user logged in after the flag was raised (while these tabs
        // were stopped), so the flag is stale and the tabs stay.
        val loggedIn = authTokenStore.currentSession().isLoggedIn
        // The flag is consumed before the logged-in check, so a stale flag is cleared on both
        // paths.
        authTokenRefresher.consumeLoginRequired()
        if (loggedIn) return
        val navController = findNavController()
        // The action is defined from mainFragment; navigating with it from another destination
        // throws, so an emission while another destination is current is ignored.
        if (navController.currentDestination?.id != R.id.mainFragment) return
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToLoginFragment())
    }

    private fun setupFragments() {
        val fragmentManager = childFragmentManager
        // Home always gets an instance here, even when it is not selected. Album and mine stay
        // null unless they were restored.
        homeFragment = fragmentManager.findFragmentByTag(TAG_HOME) ?: HomeFragment()
        albumFragment = fragmentManager.findFragmentByTag(TAG_ALBUM)
        mineFragment = fragmentManager.findFragmentByTag(TAG_MINE)

        val targetFragment = getOrCreateFragment(selectedTab)
        fragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .apply {
                // Every added tab other than the target is hidden, so only one tab is visible even
                // when several were restored.
                listOfNotNull(homeFragment, albumFragment, mineFragment)
                    .filter { fragment -> fragment.isAdded && fragment != targetFragment }
                    .forEach(::hide)
                // The target may already be added because it was restored by tag, and adding an
                // added fragment again throws.
                if (!targetFragment.isAdded) {
                    add(R.id.mainContentContainer, targetFragment, getFragmentTag(selectedTab))
                }
                show(targetFragment)
            }
            .commit()
    }

    private fun setupBottomBar() {
        binding.homeBottomBar.setSelectedTab(selectedTab, animate = false)
        binding.homeBottomBar.setOnTabSelectedListener { tab ->
            selectTab(tab)
        }
    }

    private fun selectTab(targetTab: MainTab) {
        // Tapping the current tab again does nothing, and it does not trigger a device refresh
        // either.
        if (selectedTab == targetTab) return

        val previousFragment = getAddedFragment(selectedTab)
        val targetFragment = getOrCreateFragment(targetTab)

        childFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .apply {
                // getAddedFragment returns null for a tab that was never added, so in that case
                // nothing is hidden.
                previousFragment?.let(::hide)
                if (!targetFragment.isAdded) {
                    add(R.id.mainContentContainer, targetFragment, getFragmentTag(targetTab))
                }
                show(targetFragment)
            }
            .commit()

        selectedTab = targetTab
        binding.homeBottomBar.setSelectedTab(targetTab, animate = true)
        // Each real tab switch refreshes devices in the view's lifecycle scope, so the refresh is
        // cancelled if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            deviceSyncManager.refreshDevices()
        }
    }

    private fun getAddedFragment(tab: MainTab): Fragment? {
        return when (tab) {
            MainTab.SEND -> homeFragment
            MainTab.ALBUM -> albumFragment
            MainTab.MINE -> mineFragment
        }?.takeIf { it.isAdded }
    }

    /**
     * For example, the first switch to ALBUM with albumFragment null creates an AlbumFragment and
     * stores it, and selectTab adds it under main_album. Later switches reuse that same instance.
     */
    private fun getOrCreateFragment(tab: MainTab): Fragment = when (tab) {
        MainTab.SEND -> homeFragment ?: HomeFragment().also { homeFragment = it }
        MainTab.ALBUM -> albumFragment ?: AlbumFragment().also { albumFragment = it }
        MainTab.MINE -> mineFragment ?: MineFragment().also { mineFragment = it }
    }

    private fun getFragmentTag(tab: MainTab): String = when (tab) {
        MainTab.SEND -> TAG_HOME
        MainTab.ALBUM -> TAG_ALBUM
        MainTab.MINE -> TAG_MINE
    }

    override fun onSaveInstanceState(outState: android.os.Bundle) {
        super.onSaveInstanceState(outState)
        // Only the enum name is saved. The fragments themselves are restored by
        // childFragmentManager and found again by tag in setupFragments.
        outState.putString(KEY_SELECTED_TAB, selectedTab.name)
    }

    companion object {
        private const val TAG_HOME = "main_home"
        private const val TAG_ALBUM = "main_album"
        private const val TAG_MINE = "main_mine"
        private const val KEY_SELECTED_TAB = "selected_tab"
    }
}
