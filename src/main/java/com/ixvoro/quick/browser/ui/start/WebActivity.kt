package com.ixvoro.quick.browser.ui.start

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBinding
import app.binding.WebBinding
import app.click.ClickBinder
import app.dialog2.BaseActivity
import com.ixvoro.quick.browser.ui.main.MainActivity

/**
 * An in-app web page (privacy policy, terms). Extras: WEB_URL, the page to load (without one the
 * screen closes), and START_TO_MAIN, whether closing it goes on to the main window.
 */
class WebActivity : BaseActivity<WebBinding>() {

    companion object {
        /**
         * Set by the app's own screens (About) just before they open a page here; cleared when
         * the page closes.
         */
        @JvmStatic
        var openedInApp = false
    }

    private var startToMain = false

    override fun createBinding(): ViewBinding = WebBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        startToMain = intent.getBooleanExtra("START_TO_MAIN", false)
        ClickBinder.bind({ onBackPressed() }, binding.ivBack)

        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        // Links inside the page stay in this screen.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.progressBar.progress = newProgress
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                binding.tvTitle.text = title ?: ""
            }
        }

        val url = intent.getStringExtra("WEB_URL")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first walks the page's own history.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return
        }
        if (startToMain) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onDestroy() {
        openedInApp = false
        binding.webView.destroy()
        super.onDestroy()
    }
}
