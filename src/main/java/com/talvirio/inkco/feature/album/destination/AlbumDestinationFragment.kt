/*
 * Lets the user pick a target album for moving or copying selected photos, using an
 * activity-scoped AlbumViewModel and navigation args that give the operation type, source album
 * and template ids. initView sets up the header, insets, a three-column grid with scroll-triggered
 * paging and the toolbar and create buttons, while observeData collects UI state and one-shot
 * effects while the view is started. Each state render hides recommendation albums and the source
 * album, and shows or dismisses a loading dialog from isOperating. Clicking an album checks the
 * args and starts a move or copy, and a success effect pops back to the main screen.
 */
package com.talvirio.inkco.feature.album.destination

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentAlbumDestinationBinding
import com.talvirio.inkco.feature.album.AlbumAdapter
import com.talvirio.inkco.feature.album.AlbumEffect
import com.talvirio.inkco.feature.album.AlbumUiState
import com.talvirio.inkco.feature.album.AlbumViewModel
import com.talvirio.inkco.feature.album.dialog.AlbumCreateDialog
import com.talvirio.inkco.feature.album.model.AlbumOperationType
import com.talvirio.inkco.feature.album.model.AlbumType
import com.talvirio.inkco.feature.album.model.AlbumUiModel
import com.talvirio.inkco.utils.LoadingDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * 选择移动或复制照片的目标相册
 */
@AndroidEntryPoint
class AlbumDestinationFragment : Hilt_AlbumDestinationFragment<FragmentAlbumDestinationBinding>() {

    /**
     * Scoped to the activity, so album list, paging and operation state are shared with the screen
     * that opened this one.
     */
    private val viewModel: AlbumViewModel by activityViewModels()
    private val args: AlbumDestinationFragmentArgs by navArgs()

    /**
     * Built on first use in setupRecyclerView; long clicks do nothing on this screen.
     */
    private val albumAdapter: AlbumAdapter by lazy {
        AlbumAdapter(
            onAlbumClick = { album -> onDestinationAlbumClick(album) },
            onAlbumLongClick = { _, _ -> }
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAlbumDestinationBinding {
        return FragmentAlbumDestinationBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        setupHeader()
        setupWindowInsets()
        setupRecyclerView()
        setupClickListeners()
    }

    private fun setupHeader() {
        // resolveLoadingMessage reads this title back, so changing these strings changes which
        // loading message is chosen.
        binding.textTitle.text = when (args.operationType) {
            AlbumOperationType.MOVE -> getString(R.string.photo_move_to)
            AlbumOperationType.COPY -> getString(R.string.photo_copy_to)
        }
    }

    private fun setupWindowInsets() {
        // Moves the toolbar down by the status bar height and passes the insets on as received.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { _, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val toolbarLayoutParams = binding.toolbar.layoutParams as ConstraintLayout.LayoutParams
            toolbarLayoutParams.topMargin = statusBarInsets.top
            binding.toolbar.layoutParams = toolbarLayoutParams
            insets
        }
        // Requests a new inset pass so the margin is applied even if insets were dispatched before
        // the listener was set.
        ViewCompat.requestApplyInsets(binding.rootLayout)
    }

    override fun observeData() {
        collectOnStarted(viewModel.uiState) { state ->
            renderState(state)
        }
        collectOnStarted(viewModel.effect) { effect ->
            handleEffect(effect)
        }
    }

    private fun setupRecyclerView() {
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerAlbums.apply {
            layoutManager = gridLayoutManager
            adapter = albumAdapter
            itemAnimator = null
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls can request another page.
                    if (dy <= 0) return
                    val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    val totalCount = layoutManager.itemCount
                    // With 30 items and a threshold of 4, loading is requested once position 26 or
                    // later is the last visible item, and again on each further downward scroll
                    // event in that range.
                    if (totalCount > 0 && lastVisiblePosition >= totalCount - LOAD_MORE_THRESHOLD) {
                        viewModel.loadMoreUserAlbums()
                    }
                }
            })
        }
    }

    private fun setupClickListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.buttonCreateAlbum.setOnClickListener { showCreateAlbumDialog() }
    }

    private fun renderState(state: AlbumUiState) {
        // Trimmed the same way as in onDestinationAlbumClick, so both compare the same id.
        val sourceAlbumId = args.sourceAlbumId.trim()
        // The filtering happens only in this screen, so uiState.albums itself still holds these
        // entries.
        val filteredAlbums = state.albums.filterNot { album ->
            album.type == AlbumType.SYSTEM_RECOMMENDATION || album.id == sourceAlbumId
        }
        albumAdapter.submitList(filteredAlbums)

        // Runs on every emission, so the dialog follows isOperating each time state changes.
        if (state.isOperating) {
            LoadingDialog.show(childFragmentManager, resolveLoadingMessage())
        } else {
            LoadingDialog.dismiss(childFragmentManager)
        }
    }

    /**
     * Chooses the message by comparing the current title with the two header strings; if neither
     * matches, a generic message is used.
     */
    private fun resolveLoadingMessage(): Int {
        val title = binding.textTitle.text.toString()
        return when {
            title == getString(R.string.photo_move_to) -> R.string.photo_album_moving
            title == getString(R.string.photo_copy_to) -> R.string.photo_album_copying
            else -> R.string.photo_album_operating
        }
    }

    private fun handleEffect(effect: AlbumEffect) {
        when (effect) {
            AlbumEffect.MoveSuccess,
            AlbumEffect.CopySuccess -> {
                LoadingDialog.dismiss(childFragmentManager)
                // Passing false keeps mainFragment on the stack and removes everything above it.
                findNavController().popBackStack(R.id.mainFragment, false)
            }
        }
    }

    private fun onDestinationAlbumClick(album: AlbumUiModel) {
        // Reads the current state directly, so clicks made while an operation is running are
        // ignored.
        val uiState = viewModel.uiState.value
        if (uiState.isOperating) return

        val sourceAlbumId = args.sourceAlbumId.trim()
        // Example: template ids " a", "a" and " " become the single id "a".
        val templateIds = args.templateIds
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .toList()

        // The last two checks repeat the render filter at the point of the click.
        if (sourceAlbumId.isBlank() || templateIds.isEmpty()) return
        if (album.type == AlbumType.SYSTEM_RECOMMENDATION) return
        if (album.id == sourceAlbumId) return

        when (args.operationType) {
            AlbumOperationType.MOVE -> {
                viewModel.moveSelectedPhotos(
                    sourceAlbumId = sourceAlbumId,
                    templateIds = templateIds,
                    targetAlbumId = album.id,
                    targetAlbumType = album.type
                )
            }

            AlbumOperationType.COPY -> {
                viewModel.copySelectedPhotos(
                    sourceAlbumId = sourceAlbumId,
                    templateIds = templateIds,
                    targetAlbumId = album.id,
                    targetAlbumType = album.type
                )
            }
        }
    }

    private fun showCreateAlbumDialog() {
        // Opens the dialog with an empty name; the list shows the new album only when uiState
        // emits again.
        AlbumCreateDialog.show(this, "") { albumName ->
            viewModel.createAlbum(albumName)
        }
    }

    override fun onDestroyView() {
        // renderState stops running once the view is gone, so any loading dialog still open is
        // dismissed here.
        LoadingDialog.dismiss(childFragmentManager)
        super.onDestroyView()
    }

    companion object {
        /**
         * How many items from the end of the list the last visible position must reach before the
         * next page is requested.
         */
        private const val LOAD_MORE_THRESHOLD = 4
    }
}
