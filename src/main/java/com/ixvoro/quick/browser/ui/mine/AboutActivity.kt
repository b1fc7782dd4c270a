package com.ixvoro.quick.browser.ui.mine

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.binding.AboutBinding
import app.click.ClickBinder
import app.dialog2.BaseActivity
import app.dialog.ViewClickHandler
import app.settings.AboutLinkHandler
import com.ixvoro.quick.browser.R

/**
 * The About screen of the settings sheet: app name and version, and the privacy policy and terms
 * rows, which open the pages in the in-app WebActivity (see AboutLinkHandler).
 */
class AboutActivity : BaseActivity<AboutBinding>() {

    /** Taps on the logo since the "DPLK" flag last flipped. */
    var tapCount = 0

    override fun createBinding(): ViewBinding = AboutBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        binding.tvVersion.text = getString(R.string.about_version, versionName)

        ClickBinder.bind(AboutLinkHandler(this, 0), binding.ivBack)
        ClickBinder.bind(AboutLinkHandler(this, 1), binding.llPrivacy)
        ClickBinder.bind(AboutLinkHandler(this, 2), binding.llTerms)
        // Not throttled: the taps are counted one by one.
        binding.ivLogo.setOnClickListener(ViewClickHandler(this, 17))
    }
}
