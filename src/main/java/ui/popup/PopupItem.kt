package ui.popup

/** One row of a ListPopup: its icon (0 for none) and its title. */
class PopupItem(val iconRes: Int, val titleRes: Int)
