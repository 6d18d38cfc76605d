/*
 * Shows an about screen with a fixed version label, a toolbar back button, and two rows that open
 * the service agreement and the privacy policy in a web page. Each row reads its title and URL
 * from string resources and hands them to the NavController extension through the private helper.
 */
package com.talvirio.inkco.feature.mine.about

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.talvirio.inkco.R
import com.talvirio.inkco.databinding.FragmentAboutUsBinding
import com.talvirio.inkco.feature.web.navigateToWebView
import dagger.hilt.android.AndroidEntryPoint

/**
 * 关于我们页面 Fragment
 */
@AndroidEntryPoint
class AboutUsFragment : Hilt_AboutUsFragment<FragmentAboutUsBinding>() {

    companion object {
        // 默认版本号
        private const val DEFAULT_VERSION = "V1.0.1"
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAboutUsBinding {
        // Passing false leaves attaching the inflated root to the fragment host rather than to
        // container here.
        return FragmentAboutUsBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        super.initView()
        initToolbar()
        initClickListeners()
    }

    override fun initData() {
        super.initData()
        // 显示版本号
        binding.textAppVersion.text = DEFAULT_VERSION
    }

    /**
     * 初始化工具栏
     */
    private fun initToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            // The Boolean result of popBackStack is ignored, so a press with nothing to pop does
            // nothing.
            findNavController().popBackStack()
        }
    }

    /**
     * 初始化点击事件
     */
    private fun initClickListeners() {
        // 服务协议点击事件
        binding.layoutAgreementService.setOnClickListener {
            val title = getString(R.string.login_agreement_service)
            val url = getString(R.string.url_team_service)
            navigateToWebView(title, url)
        }

        // 隐私政策点击事件
        binding.layoutAgreementPrivacy.setOnClickListener {
            val title = getString(R.string.login_agreement_privacy)
            val url = getString(R.string.url_privacy_policy)
            navigateToWebView(title, url)
        }
    }

    /**
     * 导航到 WebView 页面（使用扩展函数）
     */
    private fun navigateToWebView(title: String, url: String) {
        // Called on the NavController, this resolves to the imported extension rather than
        // recursing into this private method.
        findNavController().navigateToWebView(title, url)
    }

}
