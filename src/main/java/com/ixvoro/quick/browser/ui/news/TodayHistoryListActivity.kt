/*
 * Declares an activity whose whole behavior comes from AbstractHistoryActivity.
 */
package com.ixvoro.quick.browser.ui.news

import app.browser.ui2.AbstractHistoryActivity

class TodayHistoryListActivity : AbstractHistoryActivity()
