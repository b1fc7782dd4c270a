package app.ui.navi

/** What a bar holds as its action: the page it acts on (the bottom bar's PageViewListener). */
interface ViewStateListener
