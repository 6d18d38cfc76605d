/*
 * Shows albums in a RecyclerView, diffing list updates by id and then by full equality. Each
 * holder remembers the album it shows. Taps go to the click callback, and long presses go to the
 * long-click callback only for user-created albums. Covers load after a delay based on position. A
 * pending cover load is cancelled whenever the holder is rebound or recycled, so a late runnable
 * never draws another album's covers.
 */
package com.talvirio.inkco.feature.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.ItemAlbumBinding
import com.talvirio.inkco.feature.album.model.AlbumType
import com.talvirio.inkco.feature.album.model.AlbumUiModel

class AlbumAdapter(
    private val onAlbumClick: (AlbumUiModel) -> Unit,
    private val onAlbumLongClick: (View, AlbumUiModel) -> Unit,
) : ListAdapter<AlbumUiModel, AlbumAdapter.AlbumViewHolder>(AlbumDiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): AlbumViewHolder {
        val binding = ItemAlbumBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return AlbumViewHolder(binding, onAlbumClick, onAlbumLongClick)
    }

    override fun onBindViewHolder(
        holder: AlbumViewHolder,
        position: Int,
    ) {
        holder.bind(getItem(position), position)
    }

    override fun onViewRecycled(holder: AlbumViewHolder) {
        // Cancels the pending cover load and clears the covers before the view goes back to the
        // pool.
        holder.recycle()
        super.onViewRecycled(holder)
    }

    private object AlbumDiffCallback : DiffUtil.ItemCallback<AlbumUiModel>() {
        override fun areItemsTheSame(
            oldItem: AlbumUiModel,
            newItem: AlbumUiModel,
        ): Boolean = oldItem.id == newItem.id

        /**
         * Uses AlbumUiModel's own equality; when it returns false the item is bound again.
         */
        override fun areContentsTheSame(
            oldItem: AlbumUiModel,
            newItem: AlbumUiModel,
        ): Boolean = oldItem == newItem
    }

    class AlbumViewHolder(
        private val binding: ItemAlbumBinding,
        private val onAlbumClick: (AlbumUiModel) -> Unit,
        private val onAlbumLongClick: (View, AlbumUiModel) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The album currently bound, or null after recycle, which turns clicks into no-ops.
         */
        private var currentAlbum: AlbumUiModel? = null
        private var pendingCoverBind: Runnable? = null

        init {
            binding.root.setOnClickListener {
                currentAlbum?.let { onAlbumClick(it) }
            }
            binding.root.setOnLongClickListener {
                // Returning false leaves the long press unconsumed when nothing is bound or the
                // album was not created by the user.
                val album = currentAlbum ?: return@setOnLongClickListener false
                if (album.type != AlbumType.USER_CREATED) return@setOnLongClickListener false
                onAlbumLongClick(binding.root, album)
                true
            }
        }

        fun bind(album: AlbumUiModel, position: Int) {
            currentAlbum = album
            clearPendingCoverBind()

            // Two sentinel names are replaced by localized strings; any other name is shown as
            // stored.
            val displayName = when (album.name) {
                "system_album_name" ->
                    itemView.context.getString(R.string.photo_system_album_name)
                "default_album_name" ->
                    itemView.context.getString(R.string.photo_default_album_name)
                else -> album.name
            }
            binding.textAlbumName.text = displayName
            binding.textPhotoCount.text = binding.root.context.getString(
                R.string.photo_count,
                album.photoCount,
            )

            // Clears the old covers at once, so a reused view does not show the previous album
            // while the delayed load waits.
            binding.albumCover.recycle()
            // Stagger cover loading across neighbouring items
            val delay = ((position % COVER_BIND_STAGGER_COUNT) * COVER_BIND_STAGGER_DELAY)
            val bindRunnable = Runnable {
                // Skips the load if the holder was rebound to a different album or recycled before
                // this post ran.
                if (currentAlbum?.id != album.id) return@Runnable
                binding.albumCover.setPhotos(album.coverUrls)
            }
            pendingCoverBind = bindRunnable
            binding.albumCover.postDelayed(bindRunnable, delay)
        }

        fun recycle() {
            clearPendingCoverBind()
            currentAlbum = null
            binding.albumCover.recycle()
        }

        /**
         * Removes only the runnable this holder posted, so other callbacks on the cover view stay
         * queued.
         */
        private fun clearPendingCoverBind() {
            pendingCoverBind?.let { binding.albumCover.removeCallbacks(it) }
            pendingCoverBind = null
        }
    }

    private companion object {
        private const val COVER_BIND_STAGGER_COUNT = 6
        private const val COVER_BIND_STAGGER_DELAY = 48L
    }
}
