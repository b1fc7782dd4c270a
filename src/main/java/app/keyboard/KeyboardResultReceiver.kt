package app.keyboard

import android.os.Handler
import android.os.ResultReceiver

/**
 * Receives the input method's answer to a show request on [handler]; the answer is not needed.
 */
class KeyboardResultReceiver(handler: Handler) : ResultReceiver(handler)
