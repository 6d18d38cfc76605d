/*
 * Shows a blurred alert dialog and hands the user's choice back to caller lambdas through the
 * FragmentManager result API. The companion show overloads resolve a FragmentManager and
 * LifecycleOwner, make a random request key, register a listener under that key, then show a new
 * instance carrying the texts and key in its arguments. Inside the dialog, a button tap or any
 * other dismissal calls sendResult, which posts one action bundle under the key. The listener then
 * removes itself and runs onPositive, onNegative or onDismiss. The resultSent flag stops a tap and
 * the dismissal it triggers from both reporting.
 */
package com.talvirio.inkco.utils

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.talvirio.inkco.core.base.BaseBlurDialogFragment
import com.talvirio.inkco.databinding.DialogBlurAlertBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID

/**
 * App 级对话框工厂，统一管理对话框展示与生命周期，
 * 对外提供 Fragment 与 FragmentActivity 的便捷入口。
 *
 * 用法：
 * ```kotlin
 * DialogFactory.show(
 *     fragment = this,
 *     message = getString(R.string.confirm_delete),
 *     positiveText = getString(R.string.btn_delete),
 *     onPositive = { viewModel.delete() },
 *     onNegative = { /* 可空，默认仅关闭 */ }
 * )
 * ```
 */
@AndroidEntryPoint
class DialogFactory : Hilt_DialogFactory<DialogBlurAlertBinding>() {

    /**
     * attachToRoot is false, so the view is returned here without being added to parent.
     */
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): DialogBlurAlertBinding {
        return DialogBlurAlertBinding.inflate(inflater, parent, false)
    }

    /**
     * requireArguments throws IllegalStateException if no arguments were set; the companion show
     * always sets them.
     */
    override fun onBindingCreated(
        binding: DialogBlurAlertBinding,
        savedInstanceState: Bundle?
    ) {
        // 从 arguments 读取配置
        val title = requireArguments().getString(ARG_TITLE).orEmpty()
        // A missing key becomes an empty string through orEmpty, and setupContent treats blank
        // text as hide the element.
        val message = requireArguments().getString(ARG_MESSAGE).orEmpty()
        val negativeText = requireArguments().getString(ARG_NEGATIVE_TEXT).orEmpty()
        val positiveText = requireArguments().getString(ARG_POSITIVE_TEXT).orEmpty()

        // 绑定内容
        setupContent(binding, title, message, negativeText, positiveText)

        // 绑定点击事件
        setupClickListener(binding)
    }

    private fun setupContent(
        binding: DialogBlurAlertBinding,
        title: String,
        message: String,
        negativeText: String,
        positiveText: String
    ) {
        binding.textTitle.text = title
        binding.textMessage.text = message
        binding.buttonNegative.text = negativeText
        binding.buttonPositive.text = positiveText

        // A blank title hides both the title text and its icon; with the default title "" only the
        // message and buttons remain.
        binding.textTitle.isVisible = title.isNotBlank()
        binding.imageTitleIcon.isVisible = title.isNotBlank()
        // negativeText defaults to "" in show, which yields a single-button dialog; the message
        // view is never hidden, even when blank.
        binding.buttonNegative.isVisible = negativeText.isNotBlank()
        binding.buttonPositive.isVisible = positiveText.isNotBlank()
    }

    /**
     * Each handler first tries to send its result; if sendResult returns false (already sent, or
     * no request key), the tap is ignored and the dialog stays open.
     */
    private fun setupClickListener(binding: DialogBlurAlertBinding) {
        binding.buttonNegative.setOnClickListener {
            if (!sendResult(ACTION_NEGATIVE)) return@setOnClickListener
            // Disabling both buttons stops further taps from reaching either listener while the
            // dismissal runs; resultSent already blocks a second result.
            disableButtons(binding)
            dismiss()
        }
        binding.buttonPositive.setOnClickListener {
            if (!sendResult(ACTION_POSITIVE)) return@setOnClickListener
            disableButtons(binding)
            dismiss()
        }
    }

    private fun disableButtons(binding: DialogBlurAlertBinding) {
        binding.buttonNegative.isEnabled = false
        binding.buttonPositive.isEnabled = false
    }

    /**
     * 通过 FragmentResult 发送对话框结果
     * @return true 表示成功发送，false 表示已经发送过或参数错误
     */
    private fun sendResult(action: String): Boolean {
        // The first action wins: a positive tap sets the flag, so the onDismiss that follows
        // dismiss() sends nothing.
        if (resultSent) return false
        // When the key is absent it returns false without setting the flag, so every later call
        // fails the same way.
        val requestKey = arguments?.getString(ARG_REQUEST_KEY) ?: return false
        resultSent = true
        // parentFragmentManager is the manager passed to dialog.show, so it is the one holding the
        // listener registered under this key.
        parentFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(KEY_ACTION to action)
        )
        return true
    }

    /**
     * True once this instance has posted its single result.
     */
    private var resultSent = false

    /**
     * After a button tap resultSent is already true, so only closes from outside the buttons
     * produce ACTION_DISMISSED; the result is posted before super runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // 如果没有发送过结果（比如点击外部关闭），发送 dismissed
        if (!resultSent) {
            sendResult(ACTION_DISMISSED)
        }
        super.onDismiss(dialog)
    }

    companion object {
        /**
         * Joined with the request key so every shown instance gets its own tag.
         */
        private const val TAG_PREFIX = "DialogFactory"

        // Arguments keys
        private const val ARG_REQUEST_KEY = "blur_alert_arg_request_key"
        private const val ARG_TITLE = "blur_alert_arg_title"
        private const val ARG_MESSAGE = "blur_alert_arg_message"
        private const val ARG_NEGATIVE_TEXT = "blur_alert_arg_negative_text"
        private const val ARG_POSITIVE_TEXT = "blur_alert_arg_positive_text"

        // Result keys
        private const val KEY_ACTION = "blur_alert_key_action"

        // Action values
        private const val ACTION_NEGATIVE = "blur_alert_action_negative"
        /**
         * The listener matches these strings in its when; any other value runs no callback.
         */
        private const val ACTION_POSITIVE = "blur_alert_action_positive"
        private const val ACTION_DISMISSED = "blur_alert_action_dismissed"

        /**
         * 在 Fragment 上展示对话框
         *
         * @param fragment 宿主 Fragment
         * @param title 标题，为空则不显示
         * @param message 消息内容（必填）
         * @param negativeText 取消按钮文本，为空则不显示
         * @param positiveText 确认按钮文本（必填）
         * @param onPositive 确认回调
         * @param onNegative 取消回调，可空
         * @param onDismiss 对话框关闭回调，可空
         */
        fun show(
            fragment: Fragment,
            title: String = "",
            message: String,
            negativeText: String = "",
            positiveText: String,
            onPositive: () -> Unit,
            onNegative: (() -> Unit)? = null,
            onDismiss: (() -> Unit)? = null
        ) {
            // viewLifecycleOwner throws if the fragment has no view, so call this only while its
            // view exists; the listener is removed when that view is destroyed.
            show(
                fragmentManager = fragment.parentFragmentManager,
                lifecycleOwner = fragment.viewLifecycleOwner,
                title = title,
                message = message,
                negativeText = negativeText,
                positiveText = positiveText,
                onPositive = onPositive,
                onNegative = onNegative,
                onDismiss = onDismiss
            )
        }

        /**
         * 在 FragmentActivity 上展示对话框
         *
         * @param activity 宿主 Activity
         * @param title 标题，为空则不显示
         * @param message 消息内容（必填）
         * @param negativeText 取消按钮文本，为空则不显示
         * @param positiveText 确认按钮文本（必填）
         * @param onPositive 确认回调
         * @param onNegative 取消回调，可空
         * @param onDismiss 对话框关闭回调，可空
         */
        fun show(
            activity: FragmentActivity,
            title: String = "",
            message: String,
            negativeText: String = "",
            positiveText: String,
            onPositive: () -> Unit,
            onNegative: (() -> Unit)? = null,
            onDismiss: (() -> Unit)? = null
        ) {
            // The activity itself is the lifecycle owner, so the listener lasts until the activity
            // is destroyed.
            show(
                fragmentManager = activity.supportFragmentManager,
                lifecycleOwner = activity,
                title = title,
                message = message,
                negativeText = negativeText,
                positiveText = positiveText,
                onPositive = onPositive,
                onNegative = onNegative,
                onDismiss = onDismiss
            )
        }

        /**
         * 通用展示方法，helper
         */
        fun show(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            title: String = "",
            message: String,
            negativeText: String = "",
            positiveText: String,
            onPositive: () -> Unit,
            onNegative: (() -> Unit)? = null,
            onDismiss: (() -> Unit)? = null
        ) {
            // After state is saved, DialogFragment.show would throw on commit, so it returns
            // silently and no callback is ever called for this request.
            if (fragmentManager.isStateSaved) return
            // 为这个对话框生成唯一的请求键
            val requestKey = "DialogFactory_result_${UUID.randomUUID()}"
            // Gives a tag like "DialogFactory:DialogFactory_result_<uuid>". The random UUID keeps
            // the results and listeners of dialogs shown at the same time apart.
            val tag = "$TAG_PREFIX:$requestKey"
            // 注册 FragmentResult 监听器
            registerResultListener(
                fragmentManager = fragmentManager,
                lifecycleOwner = lifecycleOwner,
                requestKey = requestKey,
                onPositive = onPositive,
                onNegative = onNegative,
                onDismiss = onDismiss
            )
            // 创建并显示 DialogFragment
            val dialog = DialogFactory().apply {
                // Everything the dialog needs goes in arguments, so a copy that the
                // FragmentManager recreates can still read its texts and key.
                arguments = bundleOf(
                    ARG_REQUEST_KEY to requestKey,
                    ARG_TITLE to title,
                    ARG_MESSAGE to message,
                    ARG_NEGATIVE_TEXT to negativeText,
                    ARG_POSITIVE_TEXT to positiveText
                )
            }
            // The listener is already registered when the dialog appears, so no result can be
            // posted without a receiver in place.
            dialog.show(fragmentManager, tag)
        }

        /**
         * 注册 FragmentResult 监听器来处理用户操作
         */
        private fun registerResultListener(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            requestKey: String,
            onPositive: () -> Unit,
            onNegative: (() -> Unit)?,
            onDismiss: (() -> Unit)?
        ) {
            // Because it is tied to lifecycleOwner, the listener gets results only while the owner
            // is at least STARTED and is dropped when the owner is destroyed; results set earlier
            // wait until it starts.
            fragmentManager.setFragmentResultListener(
                requestKey,
                lifecycleOwner
            ) { _, bundle ->
                val action = bundle.getString(KEY_ACTION)

                // 读取结果后立即清理，再执行回调
                fragmentManager.clearFragmentResult(requestKey)
                // Removing the listener makes each registration fire at most once, which fits one
                // action per dialog under its unique key.
                fragmentManager.clearFragmentResultListener(requestKey)
                // A null or unknown action runs no callback, but the listener is still removed.
                when (action) {
                    ACTION_POSITIVE -> {
                        onPositive()
                    }

                    ACTION_NEGATIVE -> {
                        onNegative?.invoke()
                    }

                    ACTION_DISMISSED -> {
                        onDismiss?.invoke()
                    }
                }
            }
        }
    }
}
