/*
 * Shows subclass content as a Material bottom sheet while a full-screen blur of the host activity
 * fades in behind it. onCreateDialog builds the dialog with the outside-tap and back-key rules,
 * and onCreateView inflates the subclass binding. onStart then runs three steps in order: it
 * prepares the window, sets up the sheet behavior, and inserts a BlurView beneath the sheet. The
 * binding and the blur view reference are held until onDestroyView, which stops the blur, detaches
 * it and clears both references. The host activity must contain a BlurTarget with id blurTarget,
 * or onStart throws.
 */
package com.talvirio.inkco.core.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talvirio.inkco.core.R
import eightbitlab.com.blurview.BlurTarget
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.BlurViewFacade

/**
 * 统一的"半屏模糊 BottomSheetDialog"基类。
 *
 * 特点：
 * 1. 内容区域只占底部高度；
 * 2. 背景使用 BlurView 做整屏模糊；
 * 3. 点击外部或下滑，由 BottomSheetDialog 自行关闭。
 */
abstract class BaseBlurBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    /**
     * Backing field for binding. It is set in onCreateView and nulled in onDestroyView, and the
     * getter throws IllegalArgumentException outside that window.
     */
    private var _binding: VB? = null
    protected val binding: VB
        get() = _binding ?: throw IllegalArgumentException(
            "只能在 onCreateView() 与 onDestroyView() 之间访问 binding"
        )

    /**
     * 背景模糊视图。
     */
    private var backgroundBlurView: BlurView? = null

    /**
     * 背景模糊半径。
     */
    protected open val blurRadius: Float = 4f

    /**
     * Resolved through ContextCompat.getColor and drawn over the blurred image. Subclasses may
     * override it to tint the blur differently.
     */
    protected open val blurOverlayColorRes: Int = R.color.blur_bottom_sheet_overlay

    /**
     * 是否允许点击 BottomSheet 外侧关闭。
     */
    protected open val dismissOnOutside: Boolean = true

    /**
     * 是否允许系统返回键关闭。
     */
    protected open val dismissOnBackPressed: Boolean = true

    /**
     * 是否允许通过拖动 Handle 控制显示、隐藏或者展开/收起。
     *
     * 关闭后，BottomSheet 只能通过程序逻辑或点击外侧关闭。
     */
    protected open val draggable: Boolean = true

    /**
     * BottomSheet 初始状态：true 为展开，false 为收起。
     */
    protected open val expanded: Boolean = true

    /**
     * 隐藏时是否跳过收起状态。
     */
    protected open val skipCollapsed: Boolean = true

    /**
     * 是否允许通过拖动完全隐藏布局。
     */
    protected open val hideable: Boolean = true

    /**
     * 高度是否自适应内容。
     */
    protected open val fitToContents: Boolean = true

    /**
     * 模糊背景的入场时长。
     */
    protected open val blurEnterDuration: Long = 180L

    /**
     * 模糊 BottomSheet 使用的主题。
     */
    override fun getTheme(): Int = R.style.Theme_Inkco_BlurBottomSheet

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built with the style returned by getTheme.
        return BottomSheetDialog(requireContext(), theme).apply {
            // 点击弹窗外部是否允许关闭。
            setCanceledOnTouchOutside(dismissOnOutside)
            // 监听系统返回键。
            setOnKeyListener { _, keyCode, event ->
                val backPressed = keyCode == KeyEvent.KEYCODE_BACK &&
                    event.action == KeyEvent.ACTION_UP

                // Returning true consumes the event. With dismissOnBackPressed false, releasing
                // BACK returns true, so the dialog stays open; every other key, and the BACK
                // press-down, returns false.
                backPressed && !dismissOnBackPressed
            }
        }
    }

    /**
     * inflate 子类 ViewBinding。
     */
    protected abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VB

    /**
     * 返回当前 Fragment 内容根视图。
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = inflateBinding(inflater, container)
        return requireNotNull(_binding).root
    }

    /**
     * onStart can run more than once for one view. Window and sheet settings are simply applied
     * again, while installBackgroundBlur guards itself against running twice.
     */
    override fun onStart() {
        super.onStart()
        // If the dialog is not a BottomSheetDialog, no window, sheet or blur setup happens at all.
        val dialog = dialog as? BottomSheetDialog ?: return
        configureWindow(dialog)
        configureBottomSheet(dialog)
        installBackgroundBlur(dialog)
    }

    private fun configureWindow(dialog: BottomSheetDialog) {
        // Reapplies the outside-tap setting already given in onCreateDialog.
        dialog.setCanceledOnTouchOutside(dismissOnOutside)
        val window = dialog.window ?: return
        // A transparent background and no dimming mean the blur view is the only layer that
        // obscures the activity.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0f)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // Making the window full-screen lets the coordinator, and the blur view inside it, cover
        // the whole screen instead of only the sheet's height.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun configureBottomSheet(dialog: BottomSheetDialog) {
        // This is the Material sheet container. If it is not found, sheet styling and behavior
        // setup are skipped.
        val sheet = dialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return
        // Clears the container's own background so that only the subclass layout draws over the
        // blur.
        sheet.background = ColorDrawable(Color.TRANSPARENT)

        val behavior = BottomSheetBehavior.from(sheet).apply {
            isDraggable = draggable
            // The label is needed here because, inside apply, a bare skipCollapsed would resolve
            // to the behavior's own property rather than the fragment's.
            this.skipCollapsed = this@BaseBlurBottomSheetDialogFragment.skipCollapsed
            this.isHideable = hideable
            isFitToContents = fitToContents
        }

        /**
         * 等布局完成后再设置初始状态。
         */
        sheet.post {
            behavior.state = if (expanded) {
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    private fun installBackgroundBlur(dialog: BottomSheetDialog) {
        // Prevents a second BlurView from being added when onStart runs again. The field is reset
        // to null in onDestroyView.
        if (backgroundBlurView != null) return

        // error throws IllegalStateException with the setup hint below.
        val blurTarget = requireActivity().findViewById<BlurTarget>(R.id.blurTarget) ?: error(
            """
            当前 Activity 中没有找到 R.id.blurTarget。
            
            请将 Activity 的页面内容包裹在：
            
            <eightbitlab.com.blurview.BlurTarget
                android:id="@id/blurTarget">
            
                页面内容
            
            </eightbitlab.com.blurview.BlurTarget>
            """.trimIndent()
        )

        // The coordinator is the dialog's full-window parent of the sheet, so a child added here
        // spans the whole screen.
        val coordinator = dialog.findViewById<CoordinatorLayout>(
            com.google.android.material.R.id.coordinator
        ) ?: error("没有找到 BottomSheetDialog 的 CoordinatorLayout")

        val blurView = BlurView(requireContext()).apply {
            layoutParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            alpha = 0f
            isClickable = false
            isFocusable = false
        }

        // Index 0 draws the blur beneath every existing child of the coordinator, including the
        // sheet.
        coordinator.addView(blurView, 0)

        // Auto-update keeps redrawing the blur while the target content changes.
        val blurController: BlurViewFacade =
            blurView.setupWith(blurTarget, 1.5f, false)
                .setBlurRadius(blurRadius)
                .setOverlayColor(
                    ContextCompat.getColor(
                        requireContext(),
                        blurOverlayColorRes
                    )
                )
                .setBlurAutoUpdate(true)
                .setBlurEnabled(true)

        // If the decor view has a background, each blur frame is cleared with it before the target
        // is drawn. If there is no background, this step is skipped.
        val windowBackground =
            requireActivity().window.decorView.background
        windowBackground?.let {
            blurController.setFrameClearDrawable(it)
        }

        // Fades alpha from 0 to 1 over blurEnterDuration, which is 180 ms by default.
        blurView.animate()
            .alpha(1f)
            .setDuration(blurEnterDuration)
            .start()

        // The reference is stored only after setup completes, which is what the guard at the top
        // of this method checks.
        backgroundBlurView = blurView
    }

    override fun onDestroyView() {
        // Cancels a fade that may still be running, and stops blur updates, before the view is
        // detached.
        backgroundBlurView?.animate()?.cancel()
        backgroundBlurView?.setBlurAutoUpdate(false)
        backgroundBlurView?.setBlurEnabled(false)
        (backgroundBlurView?.parent as? ViewGroup)
            ?.removeView(backgroundBlurView)

        backgroundBlurView = null
        // From here on, reading binding throws.
        _binding = null
        super.onDestroyView()
    }
}
