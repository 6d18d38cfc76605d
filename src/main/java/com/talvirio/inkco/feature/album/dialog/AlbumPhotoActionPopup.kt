/*
 * Builds an action menu for a photo inside an album once, at construction, and shows it as a
 * drop-down from a given view. setupMenu hides the move row unless the album is user-created. show
 * does nothing for system recommendation albums. Each row closes the popup before running its
 * callback, and every callback defaults to doing nothing.
 */
package com.talvirio.inkco.feature.album.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.graphics.drawable.toDrawable
import com.talvirio.inkco.databinding.PopupAlbumPhotoActionBinding
import com.talvirio.inkco.feature.album.model.AlbumType

class AlbumPhotoActionPopup(
    context: Context,
    private val albumType: AlbumType,
    private val onDelete: () -> Unit = {},
    private val onCopy: () -> Unit = {},
    private val onMove: () -> Unit = {},
    private val onSelect: () -> Unit = {},
) {
    private val binding = PopupAlbumPhotoActionBinding.inflate(LayoutInflater.from(context))
    private val popupWindow = PopupWindow(
        binding.root,
        context.dpToPx(POPUP_WIDTH_DP),
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true,
    ).apply {
        setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        isOutsideTouchable = true
        isFocusable = true
        elevation = context.dpToPx(POPUP_ELEVATION_DP).toFloat()
        animationStyle = android.R.style.Animation_Dialog
    }

    init {
        setupMenu()
        setupClickListeners()
    }

    fun show(anchor: View) {
        // The popup is still built for this album type; only showing it is blocked.
        if (albumType == AlbumType.SYSTEM_RECOMMENDATION) return
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(
                anchor.context.dpToPx(POPUP_WIDTH_DP),
                View.MeasureSpec.EXACTLY,
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        // The x offset lines up the right edges, so a 48px anchor with a 504px popup gives -456.
        // The y offset lifts the popup by a third of the anchor's height, so a 150px anchor is
        // overlapped by 50px.
        popupWindow.showAsDropDown(
            anchor,
            anchor.width - anchor.context.dpToPx(POPUP_WIDTH_DP),
            -anchor.height / 3,
        )
    }

    private fun setupMenu() {
        // Copy, delete and select stay visible for every type; only move and its divider depend on
        // this flag.
        val changeAlbumAvailable = albumType == AlbumType.USER_CREATED
        binding.layoutMove.visibility = if (changeAlbumAvailable) View.VISIBLE else View.GONE
        binding.dividerMoveBottom.visibility = if (changeAlbumAvailable) View.VISIBLE else View.GONE
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    val isShowing: Boolean
        get() = popupWindow.isShowing

    private fun setupClickListeners() {
        binding.layoutDelete.setOnClickListener {
            dismiss()
            onDelete()
        }
        binding.layoutCopy.setOnClickListener {
            dismiss()
            onCopy()
        }
        binding.layoutMove.setOnClickListener {
            dismiss()
            onMove()
        }
        binding.layoutSelect.setOnClickListener {
            dismiss()
            onSelect()
        }
    }

    private fun Context.dpToPx(value: Int): Int {
        val density = resources.displayMetrics.density
        // Adds 0.5 before truncating so the result rounds, so 12dp at density 2.625 is 31.5, which
        // gives 32px.
        return (value * density + 0.5f).toInt()
    }

    private companion object {
        const val POPUP_WIDTH_DP = 168
        const val POPUP_ELEVATION_DP = 12
    }
}
