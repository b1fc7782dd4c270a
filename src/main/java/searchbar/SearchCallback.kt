package searchbar

/**
 * What a SearchInputBar reports: a tap on the bar when its input is off, the typed text as it
 * changes, the submitted text and the cancel action.
 */
interface SearchCallback {
    /** False shows the bar as a label that reports taps through [onClick] instead of taking input. */
    fun isInputEnabled(): Boolean

    fun onClick()

    fun onCancel()

    fun onSearch(text: String)

    fun onInputChanged(text: String)
}
