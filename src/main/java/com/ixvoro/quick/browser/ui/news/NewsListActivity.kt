package com.ixvoro.quick.browser.ui.news

import app.browser.ui2.AbstractNewsActivity

/** The news list page: category tabs over one page of news per category (AbstractNewsActivity). */
class NewsListActivity : AbstractNewsActivity()
