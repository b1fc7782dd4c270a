/*
 * Acts as a minimal account authenticator for the Android account framework. Every request method
 * returns a new empty Bundle and ignores its arguments and response. The only method that yields
 * real data is the token label, which is the app name string from resources.
 */
package app.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle
import com.ixvoro.quick.browser.R

/**
 * The context is kept only so the token label can be read from string resources.
 */
class AccountAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {
    /**
     * Nothing is added to the Bundle, so no account is created here and the response object is
     * never called.
     */
    override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<String>?, options: Bundle?): Bundle {
        return Bundle()
    }

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle {
        return Bundle()
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle {
        return Bundle()
    }

    override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle {
        return Bundle()
    }

    /**
     * The authTokenType is ignored, so every token type gets the same label.
     */
    override fun getAuthTokenLabel(authTokenType: String?): String? {
        return context.getString(R.string.app_name)
    }

    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<String>?): Bundle {
        return Bundle()
    }

    override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle {
        return Bundle()
    }
}
