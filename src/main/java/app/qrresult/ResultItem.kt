package app.qrresult

/**
 * One action of the result screen's grid: its title and icon.
 */
data class ResultItem(val title: Int, val iconRes: Int)
