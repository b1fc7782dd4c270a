/*
 * Declares an activity whose whole behavior comes from AbstractNewsActivity2.
 */
package com.ixvoro.quick.browser.ui.news

import app.browser.ui2.AbstractNewsActivity2

class NewsMidActivity : AbstractNewsActivity2()
