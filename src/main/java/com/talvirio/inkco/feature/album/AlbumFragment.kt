/*
 * Shows the albums in a three-column grid, with a summary line, a shimmer skeleton while the first
 * page loads, and paging as the user scrolls down near the end. State flows from
 * AlbumViewModel.uiState into renderState, which caches it in latestState and draws the summary
 * and the list. Album sync updates and results from the detail screen go back into that view model
 * rather than into the views. The adapter is attached late, after a delay while the skeleton
 * shows, and each render first checks that the fragment is added, has a view and is not hidden.
 */
package com.talvirio.inkco.feature.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentAlbumBinding
import com.talvirio.inkco.feature.album.dialog.AlbumActionPopup
import com.talvirio.inkco.feature.album.dialog.AlbumCreateDialog
import com.talvirio.inkco.feature.album.model.AlbumType
import com.talvirio.inkco.feature.album.model.AlbumUiModel
import com.talvirio.inkco.feature.main.MainFragmentDirections
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding>() {
    
    /**
     * Both view models are scoped to the activity, so their state outlives this fragment's view
     * and is shared with other fragments of the same activity.
     */
    private val viewModel: AlbumViewModel by activityViewModels()
    private val albumSyncViewModel: AlbumSyncViewModel by activityViewModels()

    /**
     * Kept as one instance so removeCallbacks can cancel a pending post before it is reposted, or
     * when the view is destroyed.
     */
    private val setupAlbumAdapterRunnable = Runnable {
        setupAlbumAdapter()
    }

    /**
     * Created once per fragment instance and reused when the view is recreated; onDestroyView only
     * detaches it from the RecyclerView.
     */
    private val albumAdapter: AlbumAdapter by lazy {
        AlbumAdapter(
            onAlbumClick = { album -> onAlbumClick(album) },
            onAlbumLongClick = { view, album -> showAlbumActionPopup(view, album) }
        )
    }

    private val albumActionPopup by lazy {
        AlbumActionPopup()
    }
    
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Records whether albumAdapter is attached to the current RecyclerView; renderAlbumList holds
     * back list updates until it is true.
     */
    private var adapterReady = false
    /**
     * Last state received from the view model, used to redraw when the fragment is shown again or
     * when the adapter is attached late.
     */
    private var latestState: AlbumUiState? = null
    /**
     * The last list submitted to the adapter, compared by identity so an unchanged list is not
     * submitted again.
     */
    private var renderedAlbums: List<com.talvirio.inkco.feature.album.model.AlbumUiModel>? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?
    ): FragmentAlbumBinding {
        return FragmentAlbumBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        setupRecyclerView()
        // Posted so the first render runs on a later pass of the message queue, after initView
        // returns and the view is attached.
        binding.root.post {
            presentAlbumPageIfVisible()
        }
        setupClickListeners()
        observeAlbumDetailResult()
    }

    /**
     * Renders are skipped while the fragment is hidden, so the cached state is drawn again when it
     * is shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            presentAlbumPageIfVisible()
        }
    }

    private fun observeAlbumDetailResult() {
        // Reads a flag that the album detail screen sets on this entry's SavedStateHandle.
        val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle ?: return
        savedStateHandle.getLiveData<Boolean>("album_data_changed").observe(viewLifecycleOwner) { changed ->
            if (changed != true) return@observe
            // A missing or unknown type name becomes null through runCatching, so the flags are
            // cleared but nothing is refreshed.
            val changedType = savedStateHandle.get<String>("album_changed_type")
                ?.let { runCatching { AlbumType.valueOf(it) }.getOrNull() }

            // Clear the flag to avoid repeated refresh
            savedStateHandle.remove<Boolean>("album_data_changed")
            savedStateHandle.remove<String>("album_changed_type")

            if (changedType != null) {
                viewModel.refreshChangedAlbum(changedType)
            }
        }
    }

    override fun observeData() {
        viewModel.loadAlbums()
        observeAlbumState()
        observeAlbumSync()
    }
    
    private fun setupClickListeners() {
        binding.textAddAlbum.setOnClickListener {
            showCreateAlbumDialog()
        }
    }

    private fun observeAlbumState() {
        collectOnStarted(viewModel.uiState, ::renderState)
    }

    private fun observeAlbumSync() {
        // Each emission replays every synced album in the map into the main view model, one call
        // per entry.
        collectOnStarted(albumSyncViewModel.albums) { albums ->
            albums.values.forEach { album ->
                viewModel.applyAlbumSync(album)
            }
        }
    }

    private fun setupRecyclerView() {
        gridLayoutManager = GridLayoutManager(requireContext(), COLUMN_COUNT)
        binding.recyclerAlbums.apply {
            layoutManager = gridLayoutManager
            // Item animations are off, so list diffs apply without change animations.
            itemAnimator = null
            setHasFixedSize(true)
            addOnScrollListener(albumScrollListener)
        }
    }

    /**
     * Cancels any pending setup before posting, so repeated loading states leave only one delayed
     * attach, ADAPTER_INIT_DELAY (800 ms) after the latest call.
     */
    private fun scheduleAlbumAdapterSetup() {
        binding.recyclerAlbums.apply {
            removeCallbacks(setupAlbumAdapterRunnable)
            postDelayed(setupAlbumAdapterRunnable, ADAPTER_INIT_DELAY)
        }
    }

    private fun setupAlbumAdapter() {
        // Guarded so a delayed run after the view was hidden or destroyed, or after the adapter is
        // already attached, does nothing.
        if (!shouldRenderAlbumPage() || adapterReady) return
        binding.recyclerAlbums.adapter = albumAdapter
        adapterReady = true
        // Falls back to the view model's current value when no state has been collected yet; with
        // adapterReady now true, this call goes straight to submitting the list.
        renderAlbumList(latestState ?: viewModel.uiState.value)
    }
    
    private fun tryLoadMore() {
        val adapter = gridLayoutManager
        val totalItemCount = adapter.itemCount
        if (totalItemCount <= 0) return

        // With 30 items, last visible positions 27 to 29 count as the bottom and load more; at 26
        // nothing loads.
        val lastVisibleItemPosition = adapter.findLastVisibleItemPosition()

        if (lastVisibleItemPosition == RecyclerView.NO_POSITION) return

        // 当到达列表底部前 3 个位置时加载下一页
        val isAtBottom = lastVisibleItemPosition >= totalItemCount - LOAD_MORE_THRESHOLD

        if (isAtBottom) {
            viewModel.loadMoreUserAlbums()
        }
    }

    private val albumScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only downward scrolls can reach new rows, so upward scrolls and events with no
            // vertical movement are ignored.
            if (dy <= 0) return
            tryLoadMore()
        }
    }

    private fun renderState(state: AlbumUiState) {
        // Cached even when the page is hidden, so presentAlbumPageIfVisible can draw it later.
        latestState = state
        renderAlbumSummary(state)
        renderAlbumList(state)
    }

    private fun renderAlbumList(state: AlbumUiState) {
        if (!shouldRenderAlbumPage()) return
        // A first load with nothing to show keeps the skeleton up and, if the adapter is not
        // attached yet, schedules the delayed attach.
        if (state.isLoading && state.albums.isEmpty()) {
            showSkeleton()
            if (adapterReady) return
            scheduleAlbumAdapterSetup()
            return
        }

        // Data arrived before the adapter was attached. While the skeleton still shows, the attach
        // waits for the delay; otherwise it happens now. Either path renders through
        // setupAlbumAdapter, so this call returns.
        if (!adapterReady) {
            if (binding.shimmerAlbumSkeleton.isVisible) {
                scheduleAlbumAdapterSetup()
            } else {
                setupAlbumAdapter()
            }
            return
        }

        // The same list instance means there is nothing new to diff; the content is only revealed,
        // which also hides a skeleton left over from a reload.
        if (renderedAlbums === state.albums) {
            showContent()
            return
        }

        renderedAlbums = state.albums
        // Content is revealed only after the adapter commits the list and on the next animation
        // frame, and is skipped if the page was hidden in the meantime.
        albumAdapter.submitList(state.albums) {
            binding.recyclerAlbums.postOnAnimation {
                if (shouldRenderAlbumPage()) showContent()
            }
        }
    }

    private fun presentAlbumPageIfVisible() {
        if (!shouldRenderAlbumPage()) return
        val state = latestState ?: viewModel.uiState.value
        renderAlbumSummary(state)
        renderAlbumList(state)
    }

    private fun shouldRenderAlbumPage(): Boolean {
        // True only while the fragment is attached, has a view and is not hidden by a fragment
        // transaction.
        return isAdded && view != null && !isHidden
    }

    private fun showSkeleton() {
        // isInvisible keeps the grid's layout space, so the skeleton and the list swap without the
        // layout shifting.
        binding.recyclerAlbums.isInvisible = true
        binding.shimmerAlbumSkeleton.isVisible = true
        binding.shimmerAlbumSkeleton.startShimmer()
    }

    private fun showContent() {
        binding.shimmerAlbumSkeleton.stopShimmer()
        binding.shimmerAlbumSkeleton.isGone = true
        binding.recyclerAlbums.isVisible = true
    }

    private fun renderAlbumSummary(state: AlbumUiState) {
        // The photo_album_count format takes the album count first, then the total photo count.
        binding.textAlbumSummary.text = getString(
            R.string.photo_album_count,
            state.albumCount,
            state.totalPhotoCount
        )
    }
    
    private fun onAlbumClick(album: com.talvirio.inkco.feature.album.model.AlbumUiModel) {
        // The type is passed as its enum name, the same form observeAlbumDetailResult parses back
        // with AlbumType.valueOf.
        findNavController().navigate(
            MainFragmentDirections.actionMainFragmentToAlbumDetailFragment(
                album.id,
                album.name,
                album.type.name
            )
        )
    }
    
    private fun showCreateAlbumDialog(currentName: String = "") {
        AlbumCreateDialog.show(this, currentName) { albumName ->
            viewModel.createAlbum(albumName)
        }
    }

    /**
     * Reuses the create dialog, prefilled with the current name, and sends the entered name to
     * renameAlbum for albumId.
     */
    private fun showCreateAlbumDialog(currentName: String = "", albumId: String = "") {
        AlbumCreateDialog.show(this, currentName) { albumName ->
            viewModel.renameAlbum(albumId, albumName)
        }
    }

    /**
     * On rename, the name comes from the popup callback's argument and the id from the
     * long-pressed album.
     */
    private fun showAlbumActionPopup(view: View, album: AlbumUiModel) {
        albumActionPopup.show(
            anchor = view,
            album = album,
            onRename = {
                showCreateAlbumDialog(it.name, album.id)
            },
            onDelete = {
                viewModel.deleteAlbum(album.id)
            }
        )
    }

    override fun onDestroyView() {
        // Cancels the pending attach, removes the scroll listener and detaches the adapter so the
        // old view is no longer referenced.
        binding.recyclerAlbums.apply {
            removeCallbacks(setupAlbumAdapterRunnable)
            removeOnScrollListener(albumScrollListener)
            adapter = null
        }
        binding.shimmerAlbumSkeleton.stopShimmer()
        // Resetting these makes the next view go through the skeleton and the delayed attach
        // again.
        adapterReady = false
        latestState = null
        renderedAlbums = null
        albumActionPopup.dismiss()
        super.onDestroyView()
    }

    private companion object {
        const val LOAD_MORE_THRESHOLD = 3
        /**
         * Milliseconds the skeleton stays up before the adapter is attached during a first load.
         */
        const val ADAPTER_INIT_DELAY = 800L
        const val COLUMN_COUNT = 3
    }
}
