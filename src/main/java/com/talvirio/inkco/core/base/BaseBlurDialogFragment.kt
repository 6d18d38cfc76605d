/*
 * A base dialog fragment that builds a full-screen FrameLayout root holding a blurred copy of the
 * host activity underneath the subclass layout. onCreateView builds the root, inflates the binding
 * and stores both views. onViewCreated then attaches the blur to the activity's BlurTarget, hands
 * the binding to the subclass, and plays the enter animation, in that order. onStart strips the
 * window background and dimming and stretches the window to full size. Outside taps are caught by
 * the root itself, and onDestroyView stops the blur and clears every stored reference.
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
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.talvirio.inkco.core.R
import eightbitlab.com.blurview.BlurTarget
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.BlurViewFacade

/**
 * 一个通用的模糊背景弹窗基类。
 *
 * 核心能力：
 * 1. 继承 DialogFragment；
 * 2. 根布局由 root 容器与子类内容组成；
 * 3. 弹窗背景使用 BlurView + BlurTarget 的 BlurViewFacade API 做模糊；
 * 4. 因为模糊组件单独放在 root 根布局，所以弹窗高度改变不会影响模糊层。
 */
abstract class BaseBlurDialogFragment<VB : ViewBinding> : DialogFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView; outside that window the binding getter
     * throws IllegalArgumentException.
     */
    private var _binding: VB? = null
    protected val binding: VB
        get() = _binding ?: throw IllegalArgumentException(
            "只能在 onCreateView() 与 onDestroyView() 之间访问 binding"
        )

    /**
     * Holds the full-screen root built in onCreateView; it is cleared in onDestroyView.
     */
    private var rootContainer: FrameLayout? = null

    /**
     * 模糊背景视图。它独立放在 root 根布局里，弹窗内容高度变化不会影响它。
     */
    private var backgroundBlurView: BlurView? = null

    /**
     * 背景模糊半径。
     */
    protected open val blurRadius: Float = 6f

    /**
     * Resolved through ContextCompat.getColor and laid over the blurred image.
     */
    protected open val blurOverlayColorRes: Int = R.color.blur_dialog_overlay

    /**
     * Read both by setCanceledOnTouchOutside and by the root click listener. With the default
     * false, taps around the content do nothing.
     */
    protected open val dismissOnOutside: Boolean = false

    /**
     * When false, the key listener in onCreateDialog swallows the BACK release so the dialog stays
     * open.
     */
    protected open val dismissOnBackPressed: Boolean = true

    /**
     * 模糊背景的淡入出现动画。
     */
    protected open val blurEnterDuration: Long = 180L

    /**
     * 弹窗内容的入场动画时长。
     */
    protected open val contentEnterDuration: Long = 220L

    override fun getTheme(): Int = R.style.Theme_Inkco_BlurDialog

    /**
     * 创建无标题 Dialog，并处理外部点击与返回键。
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), theme).apply {
            // Must be requested before the dialog's content is set, so it is done when the dialog
            // is created.
            requestWindowFeature(Window.FEATURE_NO_TITLE)

            setCanceledOnTouchOutside(dismissOnOutside)

            setOnKeyListener { _, keyCode, event ->
                val backPressed = keyCode == KeyEvent.KEYCODE_BACK &&
                    event.action == KeyEvent.ACTION_UP

                // Returns true, consuming the key, only for a BACK release while
                // dismissOnBackPressed is false.
                backPressed && !dismissOnBackPressed
            }
        }
    }

    /**
     * 创建 Root 容器，包括模糊背景和子类页面。
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // root 根布局平铺宿主屏幕。
        // 这样子类页面的高度可以随意变化，而 BlurView 不受影响。
        val root = FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Along with being clickable, this makes every tap that misses the content land on the
            // root's own listener.
            setBackgroundColor(Color.TRANSPARENT)

            // 防止点击穿透到底下的 Activity。
            isClickable = true
            isFocusable = true
        }

        // 底层模糊视图。
        // 这里不配置模糊参数，后面在 onViewCreated() 里通过 setupWith() 取得 BlurViewFacade 后再配置。
        val blurView = BlurView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )

            // 初始透明，入场时渐变到 1。
            alpha = 0f
            // Not clickable, so taps on the blurred area pass through to the root listener.
            isClickable = false
            isFocusable = false
        }

        // 顶层内容视图。
        _binding = inflateBinding(inflater, root)
        // A clickable content root consumes its own taps, so tapping inside the content never
        // reaches the root listener and never dismisses the dialog.
        binding.root.isClickable = true
        binding.root.isFocusable = true

        // Z 轴顺序：背景模糊 -> 实际内容。
        root.addView(blurView)
        // Children are drawn in the order they are added, so the blur sits below the content.
        root.addView(binding.root)

        // 可选：点击外部关闭。
        root.setOnClickListener {
            // For example, with dismissOnOutside true, a tap on the blurred margin reaches here
            // and closes the dialog.
            if (dismissOnOutside) dismiss()
        }

        // Both references are kept for setupBackgroundBlur, playEnterAnimation and onDestroyView.
        rootContainer = root
        backgroundBlurView = blurView

        return root
    }

    /**
     * 1. 从 Activity 中查找 BlurTarget 作为模糊的目标视图；
     * 2. 通过 setupWith() 取得 BlurViewFacade 并配置模糊；
     * 3. 视觉效果为 blurView + overlay 覆盖；
     * 4. 最后播放入场动画。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 先安装模糊背景，再回调到子类布局页面。
        setupBackgroundBlur()
        // The subclass receives a valid binding after the blur is configured and before the
        // content starts animating.
        onBindingCreated(binding, savedInstanceState)
        playEnterAnimation()
    }

    /**
     * May run more than once; the window settings are simply applied again each time.
     */
    override fun onStart() {
        super.onStart()

        // 清除默认窗口背景、dim 和窗口尺寸限制。
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0f)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            // A full-size window lets the root and the blur cover the screen instead of wrapping
            // the content.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        dialog?.setCanceledOnTouchOutside(dismissOnOutside)
    }

    private fun setupBackgroundBlur() {
        // Returns quietly if no blur view was stored.
        val blurView = backgroundBlurView ?: return

        // 直接从宿主 Activity 查找 blurTarget。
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

        // 通过 BlurViewFacade 配置模糊半径、遮罩颜色和自动更新。
        val blurController: BlurViewFacade =
            blurView.setupWith(blurTarget, 4f, false)
                .setBlurRadius(blurRadius)
                .setOverlayColor(
                    ContextCompat.getColor(
                        requireContext(),
                        blurOverlayColorRes
                    )
                )
                .setBlurAutoUpdate(true)
                .setBlurEnabled(true)

        // 用窗口背景作为模糊帧的清除底色。
        val windowBackground =
            requireActivity().window.decorView.background
        // Skipped when the activity's decor view has no background.
        windowBackground?.let {
            blurController.setFrameClearDrawable(it)
        }
    }

    /**
     * 模糊背景淡入；
     * 内容区的透明度和缩放动画放在 post {} 中执行。
     */
    private fun playEnterAnimation() {
        // Fades the blur from 0 to 1 over blurEnterDuration, which is 180 ms by default.
        backgroundBlurView
            ?.animate()
            ?.alpha(1f)
            ?.setDuration(blurEnterDuration)
            ?.start()

        val contentRoot = binding.root
        // The content starts invisible at 92% scale, then grows to 100% and fully opaque over
        // contentEnterDuration, which is 220 ms by default.
        contentRoot.alpha = 0f
        contentRoot.scaleX = 0.92f
        contentRoot.scaleY = 0.92f

        // Posting queues the animation on the view's message queue, so it starts only after the
        // current lifecycle callback returns.
        contentRoot.post {
            contentRoot.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(contentEnterDuration)
                .start()
        }
    }

    /**
     * 子类 inflate 自己的 ViewBinding。
     */
    protected abstract fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): VB

    /**
     * 子类在这里绑定数据和 click 事件。
     */
    protected abstract fun onBindingCreated(
        binding: VB,
        savedInstanceState: Bundle?
    )

    override fun onDestroyView() {
        // 停止动画并关闭模糊。
        backgroundBlurView?.animate()?.cancel()
        backgroundBlurView?.setBlurAutoUpdate(false)
        backgroundBlurView?.setBlurEnabled(false)

        // This must run before _binding is nulled, because the binding getter throws afterwards.
        binding.root.animate().cancel()

        backgroundBlurView = null
        rootContainer = null
        // After this line the binding getter throws until a new view is created.
        _binding = null
        super.onDestroyView()
    }
}
