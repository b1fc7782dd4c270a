package com.ixvoro.quick.browser.file

import androidx.appcompat.app.AppCompatActivity

/**
 * The see-through screen over a permission request, which PermissionMaskClickListener closes.
 * Nothing in the app starts it, so it holds only what that listener calls (finish).
 */
class PermissionMaskActivity : AppCompatActivity()
