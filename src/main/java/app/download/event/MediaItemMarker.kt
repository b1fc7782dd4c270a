package app.download.event

/** Posted (channel named by this class) when an HLS playlist starts being parsed for the picker. */
class MediaItemMarker
