package app.items

import app.shorts.BaseAdAdapter

/** An entry of the today-in-history lists; its view type picks the row that shows it. */
interface Item : BaseAdAdapter {
    fun getViewType(): Int

    override fun getItemViewType(): Int = getViewType()
}
