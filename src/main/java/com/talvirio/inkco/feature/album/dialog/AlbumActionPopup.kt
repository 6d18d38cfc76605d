/*
 * Shows a rename/delete menu for a user-created album as a focusable popup placed next to the
 * tapped view. show builds a new PopupWindow on each call and wires both rows to close it before
 * calling back with the album. It keeps the window in popupWindow so that dismiss and isShowing
 * can reach it. showNearAnchor measures the content and picks window coordinates that keep the
 * popup inside the root view, allowing a small margin.
 */
package com.talvirio.inkco.feature.album.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.graphics.drawable.toDrawable
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.PopupAlbumActionBinding
import com.talvirio.inkco.feature.album.model.AlbumType
import com.talvirio.inkco.feature.album.model.AlbumUiModel
import kotlin.math.roundToInt

class AlbumActionPopup {

    /**
     * Holds only the popup currently on screen; the dismiss listener clears it, but only while it
     * still points at that same window.
     */
    private var popupWindow: PopupWindow? = null

    fun show(
        anchor: View,
        album: AlbumUiModel,
        onRename: (AlbumUiModel) -> Unit,
        onDelete: (AlbumUiModel) -> Unit,
    ) {
        // Albums of any other type get no menu at all.
        if (album.type != AlbumType.USER_CREATED) return

        // Closes any earlier popup, so that at most one is open from this instance.
        dismiss()

        val context = anchor.context
        val binding = PopupAlbumActionBinding.inflate(LayoutInflater.from(context))
        val width = context.dp(POPUP_WIDTH_DP)
        val popup = PopupWindow(binding.root, width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isFocusable = true
            isOutsideTouchable = true
            elevation = context.dp(POPUP_ELEVATION_DP).toFloat()
            setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            animationStyle = R.style.AlbumActionPopupAnimation
        }

        binding.layoutRename.setOnClickListener {
            popup.dismiss()
            onRename(album)
        }
        binding.layoutDelete.setOnClickListener {
            popup.dismiss()
            onDelete(album)
        }
        popup.setOnDismissListener {
            // The identity check stops a late dismiss of an old popup from clearing the reference
            // to a newer one opened after it.
            if (popupWindow === popup) {
                popupWindow = null
            }
        }
        popupWindow = popup
        showNearAnchor(popup, binding.root, anchor)
    }

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    val isShowing: Boolean
        get() = popupWindow?.isShowing == true

    private fun showNearAnchor(
        popup: PopupWindow,
        contentView: View,
        anchor: View,
    ) {
        val context = anchor.context
        // Measured before showing so that measuredHeight is known for the placement below.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )

        val popupWidth = context.dp(POPUP_WIDTH_DP)
        val popupHeight = contentView.measuredHeight
        val margin = context.dp(SCREEN_MARGIN_DP)
        val location = IntArray(2)
        anchor.getLocationInWindow(location)

        val anchorX = location[0]
        val anchorY = location[1]
        val screenWidth = anchor.rootView.width
        val screenHeight = anchor.rootView.height
        // Start at the anchor's center; shift left or flip above when it would leave the window.
        var idealX = anchorX + anchor.width / 2
        // For example, at density 3 with a 1080px root, width is 504 and margin is 24. An anchor
        // at x 800 that is 100 wide gives 850, and 850+504 exceeds 1056, so x becomes 552.
        if (idealX + popupWidth > screenWidth - margin) {
            idealX = screenWidth - popupWidth - margin
        }
        val x = idealX.coerceAtLeast(margin)
        var idealY = anchorY + anchor.height / 2
        if (idealY + popupHeight > screenHeight - margin) {
            // Flipping puts the popup's bottom at the anchor's vertical center; if that lands
            // above the margin, the coercion below pulls y back down to the margin.
            idealY = anchorY - popupHeight + anchor.height / 2
        }
        val y = idealY.coerceAtLeast(margin)

        popup.showAtLocation(
            anchor.rootView,
            Gravity.TOP or Gravity.START,
            x,
            y,
        )
    }

    private fun Context.dp(value: Int): Int {
        // Rounds to the nearest pixel, so 168dp at density 2.75 becomes 462px.
        return (value * resources.displayMetrics.density).roundToInt()
    }

    private companion object {
        const val POPUP_WIDTH_DP = 168
        const val POPUP_ELEVATION_DP = 12
        const val SCREEN_MARGIN_DP = 8
    }
}
