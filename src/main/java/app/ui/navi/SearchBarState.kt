package app.ui.navi

/** The tab a PageSearchBar finds in (PageSearchBarBase.action), set while the bar is open. */
interface SearchBarState
