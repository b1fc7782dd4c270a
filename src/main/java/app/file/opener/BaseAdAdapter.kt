package app.file.opener

import android.media.AudioManager
import app.callback.TargetHolder

/**
 * The video player's sound handler (VideoOpenActivity.audioLazy): the system's audio manager, whose
 * music stream the mute button silences and restores, and the player view (its target) whose own
 * volume follows. Written from its caller, the mute button's VideoPlayerClickHandler kind 4.
 */
class BaseAdAdapter(val audioManager: AudioManager, val dispatcher: TargetHolder?)
