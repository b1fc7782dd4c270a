package com.ixvoro.quick.browser.ui.focus

import app.qrresult.QrResultActivity

/**
 * The scan result screen: QrResultActivity shows the FOCUS_TYPE's content and actions.
 */
internal class FocusResultActivity : QrResultActivity()
