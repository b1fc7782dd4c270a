package app.binding

/** The video player screen's binding under the name the lock button's action (BrowserActionFunction 26) gives it. */
typealias VideoBinding = VideoOpenBinding
