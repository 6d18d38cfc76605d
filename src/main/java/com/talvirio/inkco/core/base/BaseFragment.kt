/*
 * The binding field is filled in onCreateView and cleared in onDestroyView. The hooks run from
 * onViewCreated can use binding, while any access after the view is destroyed throws.
 * collectOnStarted ties flows to the view's lifecycle.
 */
package com.talvirio.inkco.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * ViewBinding 页面基类：createBinding 创建视图，随后依次调用 initView、initData、observeData。
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    private var _binding: VB? = null

    /** Only non-null between onCreateView and onDestroyView. */
    protected val binding: VB
        get() = _binding ?: throw IllegalArgumentException(
            "只能在 onCreateView() 与 onDestroyView() 之间访问 binding"
        )

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container)
        // The returned root becomes the fragment's view.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        observeData()
    }

    protected open fun initView() {}

    protected open fun initData() {}

    protected open fun observeData() {}

    /** Collects [flow] while the view is at least STARTED. */
    protected fun <T> collectOnStarted(flow: Flow<T>, action: suspend (T) -> Unit) {
        // Uses the view's lifecycle rather than the fragment's, so collection ends when the view
        // is destroyed even if the fragment lives on.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and starts again from the beginning of the
            // flow each time the view returns to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { action(it) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view hierarchy be freed while the fragment has no view.
        _binding = null
    }
}
