package app.cleaner

/** The thumbnails' step's result: the thumbnail folder with its size, when it is there. */
class ThumbnailCache {
    var thumbsCache: TrashItem? = null
}
