package app.launch

/** A path waiting in MetadataScanQueue for its duration to be read. */
class BrowserTab(val path: String)
