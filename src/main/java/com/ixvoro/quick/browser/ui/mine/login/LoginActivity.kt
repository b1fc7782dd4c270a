package com.ixvoro.quick.browser.ui.mine.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.browser.callbacks.ActionRunner
import app.click.ClickBinder
import app.dialog2.LoadingDialog
import app.sync.LoginViewListener
import app.sync.LoginViewModel
import com.ixvoro.quick.browser.R

/**
 * Sign-in page: back, Google and Facebook rows (LoginViewListener kinds 0-2); the loading dialog
 * follows the view model's onResult (the listener's dialog kind), and a backend login that
 * succeeded runs accountListener (ActionRunner kind 27).
 */
class LoginActivity : AppCompatActivity() {
    val viewModel: LoginViewModel by viewModels()
    var binding3: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        ClickBinder.throttleClick(LoginViewListener(this, 0), findViewById(R.id.iv_login_back))
        ClickBinder.throttleClick(LoginViewListener(this, 1), findViewById(R.id.ll_login_google))
        ClickBinder.throttleClick(LoginViewListener(this, 2), findViewById(R.id.ll_login_facebook))
        viewModel.onResult = LoginViewListener(this, 3)
        viewModel.accountListener = ActionRunner(this, 27)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1436) {
            viewModel.googleSignIn?.onSignInResult(data)
        }
    }
}
