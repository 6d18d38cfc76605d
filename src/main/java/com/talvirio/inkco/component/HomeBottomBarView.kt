/*
 * Implements a bottom tab bar with SEND, optional ALBUM and MINE tabs, plus a sliding indicator
 * one tab slot wide. Clicks go through handleTabClick into setSelectedTab, which stores the tab
 * and, once the indicator has been sized, refreshes icons, text colours and the indicator position
 * together. setupIndicator runs via post after construction, after width changes and after
 * toggling the album tab, because it needs a measured width. Until it first succeeds, selection
 * changes are only stored. It then applies the stored tab without animation.
 */
package com.talvirio.inkco.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.talvirio.inkco.R
import com.talvirio.inkco.core.util.resolveColor
import com.talvirio.inkco.databinding.ViewHomeBottomBarBinding
import com.talvirio.inkco.feature.main.MainTab

class HomeBottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewHomeBottomBarBinding =
        ViewHomeBottomBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Kept even while the indicator is not ready, so the first setupIndicator can show it.
     */
    private var selectedTab: MainTab = MainTab.SEND
    private var albumVisible: Boolean = true
    /**
     * Stays false until setupIndicator has seen a positive width. It only gates setSelectedTab.
     */
    private var indicatorReady: Boolean = false

    private var onTabSelectedListener: ((MainTab) -> Unit)? = null

    /**
     * Rebuilt on each read. A tab's position in this list is its slot index, so hiding ALBUM moves
     * MINE from slot 2 to slot 1.
     */
    private val visibleTabs: List<MainTab>
        get() = buildList {
            add(MainTab.SEND)
            if (albumVisible) {
                add(MainTab.ALBUM)
            }
            add(MainTab.MINE)
        }

    init {
        setupView()
    }

    private fun setupView() {
        binding.tabAlbum.isVisible = albumVisible

        binding.tabSend.setOnClickListener { handleTabClick(MainTab.SEND) }
        binding.tabAlbum.setOnClickListener { handleTabClick(MainTab.ALBUM) }
        binding.tabMine.setOnClickListener { handleTabClick(MainTab.MINE) }

        // Deferred because width is still 0 during construction.
        post { setupIndicator() }
    }

    private fun setupIndicator() {
        // Without a measured width there is nothing to size. onSizeChanged posts another attempt
        // later.
        if (width <= 0) return
        val tabsCount = visibleTabs.size
        if (tabsCount <= 0) return
        // Integer division, for example 1080 px over 3 tabs gives 360, and over 2 tabs gives 540.
        val itemWidth = width / tabsCount

        // The indicator spans exactly one tab slot.
        val params = binding.indicatorContainer.layoutParams
        params.width = itemWidth
        binding.indicatorContainer.layoutParams = params
        binding.indicatorContainer.requestLayout()

        indicatorReady = true

        // The stored tab may have been hidden since it was chosen, so fall back to SEND.
        if (!visibleTabs.contains(selectedTab)) {
            selectedTab = MainTab.SEND
        }
        // Jumps without animation because the slot width may have just changed.
        updateUi(selectedTab, animate = false)
    }

    private fun handleTabClick(tab: MainTab) {
        if (!visibleTabs.contains(tab)) {
            return
        }
        if (tab == selectedTab) {
            return
        }
        setSelectedTab(tab, animate = true)
        // The listener fires only for user clicks that change the tab, never for calls to
        // setSelectedTab.
        onTabSelectedListener?.invoke(tab)
    }

    fun setSelectedTab(tab: MainTab, animate: Boolean = false) {
        if (!visibleTabs.contains(tab)) {
            return
        }
        selectedTab = tab
        // Before first sizing, the tab is only recorded. setupIndicator applies it later.
        if (!indicatorReady) {
            return
        }
        updateUi(tab, animate)
    }

    fun getSelectedTab(): MainTab {
        return selectedTab
    }

    fun setOnTabSelectedListener(listener: (MainTab) -> Unit) {
        onTabSelectedListener = listener
    }

    fun setAlbumVisible(visible: Boolean) {
        if (albumVisible == visible) {
            return
        }
        albumVisible = visible
        binding.tabAlbum.isVisible = visible
        // Hiding ALBUM while it is selected moves the selection to SEND. The listener is not told.
        if (!visible && selectedTab == MainTab.ALBUM) {
            selectedTab = MainTab.SEND
        }
        // Slot count changed, so the indicator width and position must be recomputed.
        post { setupIndicator() }
    }

    private fun updateUi(
        tab: MainTab,
        animate: Boolean
    ) {
        updateIcons(tab)
        updateTextColors(tab)
        moveIndicator(tab, animate)
    }

    private fun updateIcons(tab: MainTab) {
        binding.imageSend.setImageResource(
            if (tab == MainTab.SEND) {
                R.drawable.ic_home_send_selected
            } else {
                R.drawable.ic_home_send_normal
            }
        )
        binding.imageAlbum.setImageResource(
            if (tab == MainTab.ALBUM) {
                R.drawable.ic_home_album_selected
            } else {
                R.drawable.ic_home_album_normal
            }
        )
        binding.imageMine.setImageResource(
            if (tab == MainTab.MINE) {
                R.drawable.ic_home_mine_selected
            } else {
                R.drawable.ic_home_mine_normal
            }
        )
    }

    private fun updateTextColors(tab: MainTab) {
        // Both colours are resolved from the current theme on every call.
        val selectedColor = androidx.appcompat.R.attr.colorPrimary.resolveColor(context)
        val normalColor = com.google.android.material.R.attr.colorOnSurface.resolveColor(context)

        binding.textSend.setTextColor(if (tab == MainTab.SEND) selectedColor else normalColor)
        binding.textAlbum.setTextColor(if (tab == MainTab.ALBUM) selectedColor else normalColor)
        binding.textMine.setTextColor(if (tab == MainTab.MINE) selectedColor else normalColor)
    }

    private fun moveIndicator(
        tab: MainTab,
        animate: Boolean
    ) {
        if (width <= 0) return
        val tabs = visibleTabs
        if (tabs.isEmpty()) return
        val index = tabs.indexOf(tab)
        if (index == -1) return
        // Float division keeps the position exact. With width 1000 and 3 tabs, MINE at index 2
        // lands at 666.67.
        val itemWidth = width.toFloat() / tabs.size.toFloat()
        val targetTranslation = index * itemWidth

        // Cancelling first means a newer target replaces any slide still in progress.
        binding.indicatorContainer.animate().cancel()

        if (animate) {
            binding.indicatorContainer
                .animate()
                .translationX(targetTranslation)
                .setDuration(INDICATOR_ANIMATION_DURATION)
                .setInterpolator(FastOutSlowInInterpolator())
                .start()
        } else {
            binding.indicatorContainer.translationX = targetTranslation
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only a real width change re-sizes the indicator. A height-only change is ignored.
        if (w > 0 && w != oldw) {
            post { setupIndicator() }
        }
    }

    companion object {
        /**
         * Duration of the indicator slide in milliseconds.
         */
        private const val INDICATOR_ANIMATION_DURATION = 280L
    }
}
