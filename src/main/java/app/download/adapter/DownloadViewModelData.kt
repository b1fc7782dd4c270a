package app.download.adapter

/** Posts the items that match query (all of them for an empty query) to downloads. */
fun DownloadViewModel.loadData(query: String) {
    downloads.postValue(filterItems(query))
}
