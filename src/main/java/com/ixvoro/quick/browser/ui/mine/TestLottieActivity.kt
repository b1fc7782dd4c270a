/*
 * Shows a screen with the inflated ContainerBinding layout, setting nothing on it.
 */
package com.ixvoro.quick.browser.ui.mine

import android.os.Bundle
import app.dialog2.BaseActivity
import app.binding.ContainerBinding

class TestLottieActivity : BaseActivity<ContainerBinding>() {

    override fun createBinding(): ContainerBinding = ContainerBinding.inflate(layoutInflater)

    /**
     * Empty, so the screen shows only what the inflated layout itself holds.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {}
}
