package app.account

/** A third-party account (Google or Facebook) as its sign-in hands it to the backend login. */
class AuthAccount {
    var accountId: String? = null
    var accessToken: String? = null
    var accountName: String? = null
    var accountPhoto: String? = null
    var email: String? = null
}
