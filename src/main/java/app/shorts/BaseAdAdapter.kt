package app.shorts

/**
 * An entry of the shorts list; its view type is the layout resource id of the row that shows it.
 */
interface BaseAdAdapter {
    fun getItemViewType(): Int
}
