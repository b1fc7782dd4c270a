/*
 * Declares an activity whose whole behavior comes from HistoryBaseActivity.
 */
package com.ixvoro.quick.browser.ui.news

import app.browser.ui2.HistoryBaseActivity

class TodayHistoryDetailActivity : HistoryBaseActivity()
