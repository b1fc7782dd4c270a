package app.ui.navi

/** A listener of a page's view (PageViewListener). */
interface ViewEventListener
