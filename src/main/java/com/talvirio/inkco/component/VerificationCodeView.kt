/*
 * Four-digit code input in which a hidden EditText takes keyboard input and four TextViews mirror
 * its characters. Every text change goes through one watcher. The watcher strips non-digits and
 * truncates to 4, and if that changes the text it writes the cleaned text back. The second
 * callback then renders the cells and reports (code, isComplete) to the listener. The code setter
 * and clearCode also go through setText, so they notify the same way. Focus changes re-render the
 * cells because the highlighted cell depends on focus.
 */
package com.talvirio.inkco.component

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talvirio.inkco.databinding.ViewVerificationCodeBinding

/**
 * 4 位验证码输入控件：4 个数字格作为视觉反馈，底层 EditText 接收键盘输入。
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var onCodeChangedListener: ((String, Boolean) -> Unit)? = null
    /**
     * attachToRoot is true, so the inflated layout's views become children of this FrameLayout.
     */
    private val binding = ViewVerificationCodeBinding.inflate(LayoutInflater.from(context), this, true)

    private val codeCells: List<TextView> by lazy {
        // A cell's position in this list is the index of the code character it shows.
        listOf(binding.textCode1, binding.textCode2, binding.textCode3, binding.textCode4)
    }

    init {
        initInput()
    }

    private fun initInput() {
        val editCodeInput = binding.editCodeInput
        // 仅允许输入数字，且最多 4 位
        editCodeInput.keyListener = DigitsKeyListener.getInstance(DIGITS)
        // The key listener limits typed characters and the length filter caps the length at 4. The
        // watcher filters again before anything is rendered or reported.
        editCodeInput.filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        
        editCodeInput.setOnFocusChangeListener { _, _ ->
            renderCode(editCodeInput.text?.toString().orEmpty())
        }
        
        // 仅处理数字且长度限制为4的有效变更
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // 手动过滤，确保只保留数字且不超过 4 位
                val digits = s?.toString().orEmpty().filter { it.isDigit() }.take(CODE_LENGTH)
                // Writing the cleaned text back fires this callback again with clean text, which
                // then renders and notifies. Returning here keeps the raw value from being
                // reported. For example, "12a3" becomes "123", and the second pass reports ("123",
                // false).
                if (editCodeInput.text.toString() != digits) {
                    editCodeInput.setText(digits)
                    editCodeInput.setSelection(digits.length)
                    return
                }
                renderCode(digits)
                onCodeChangedListener?.invoke(digits, digits.length == CODE_LENGTH)
            }
        }
        editCodeInput.addTextChangedListener(textWatcher)

        // 点击区域跳转唤起软键盘
        setOnClickListener { requestInputFocus() }
        // These flags make the whole control receive taps, which move focus to the hidden input.
        isClickable = true
        isFocusable = true

        // Fills the cells with empty text at start. No listener is set yet, so nothing is
        // reported.
        renderCode("")
    }

    private fun renderCode(code: String) {
        codeCells.forEachIndexed { index, textView ->
            textView.text = code.getOrNull(index)?.toString().orEmpty()
        }
        // With no focus, no cell is highlighted. A full code keeps the last cell (index 3)
        // highlighted. Otherwise the next empty cell is highlighted: "12" selects index 2.
        val activeIndex = when {
            !binding.editCodeInput.hasFocus() -> NO_ACTIVE_CELL
            code.length >= CODE_LENGTH -> CODE_LENGTH - 1
            else -> code.length
        }
        codeCells.forEachIndexed { index, textView ->
            textView.isSelected = index == activeIndex
        }
    }

    /**
     * This replaces any earlier listener and calls it at once with the current state, so the
     * caller can sync without waiting for input.
     */
    fun setOnCodeChangedListener(listener: (String, Boolean) -> Unit) {
        onCodeChangedListener = listener
        val current = code
        listener(current, current.length == CODE_LENGTH)
    }

    /**
     * The getter returns the EditText text as it is. The setter cleans its input, so "a1b2345"
     * becomes "1234", and it skips setText when nothing changes, so no callback fires in that
     * case.
     */
    var code: String
        get() = binding.editCodeInput.text?.toString().orEmpty()
        set(value) {
            val safeCode = value.filter { it.isDigit() }.take(CODE_LENGTH)
            if (code == safeCode) return
            binding.editCodeInput.setText(safeCode)
            binding.editCodeInput.setSelection(safeCode.length)
        }

    fun clearCode() {
        // This passes through the watcher and reports ("", false) to the listener.
        binding.editCodeInput.setText("")
    }

    fun requestInputFocus() {
        binding.editCodeInput.requestFocus()
        // 在获取焦点后再弹出软键盘
        binding.editCodeInput.post {
            val inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager::class.java)
            inputMethodManager?.showSoftInput(binding.editCodeInput, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun clearInputFocus() {
        binding.editCodeInput.clearFocus()
        val inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager::class.java)
        inputMethodManager?.hideSoftInputFromWindow(binding.editCodeInput.windowToken, 0)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Enabled state is passed to the input and the cells. Disabled cells are drawn at half
        // alpha.
        binding.editCodeInput.isEnabled = enabled
        codeCells.forEach {
            it.isEnabled = enabled
            it.alpha = if (enabled) ENABLED_ALPHA else DISABLED_ALPHA
        }
    }

    override fun onDetachedFromWindow() {
        // The listener is dropped on detach and must be set again after the view is reattached.
        onCodeChangedListener = null
        super.onDetachedFromWindow()
    }

    /**
     * 验证码定长 4 位
     */
    companion object {
        const val CODE_LENGTH = 4
        private const val DIGITS = "0123456789"
        private const val NO_ACTIVE_CELL = -1
        private const val ENABLED_ALPHA = 1f
        private const val DISABLED_ALPHA = 0.5f
    }
}
