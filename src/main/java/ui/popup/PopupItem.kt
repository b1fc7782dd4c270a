package ui.popup

/** A row of a ListPopup: an icon (0 for none) and a title, both resource ids. */
class PopupItem(val iconRes: Int, val titleRes: Int)
