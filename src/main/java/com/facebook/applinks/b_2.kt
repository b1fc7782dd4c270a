package com.facebook.applinks

/**
 * A holder that the first commit names (R8 merged the app's small lambdas and holders into one class under this
 * name) and does not hold. Only its case that the built code creates is written: the web page's location request
 * (kind 1), with u the page's activity (a Ref.ObjectRef), v the page's GeolocationPermissions.Callback and w the
 * origin; UrlConfirmFragment's Allow button (app.dialog.DialogClickListener) reads them.
 */
class b_2(@JvmField var u: Any?, @JvmField var v: Any?, @JvmField var w: Any?, @JvmField val kind: Int)
