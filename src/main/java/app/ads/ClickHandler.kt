/*
 * Routes a click by kind, and each kind casts the four untyped fields to its own types, so a field
 * of the wrong type fails the cast. Kind 0 builds a track override from payload and config,
 * applies it to the player in adapter, reports the chosen title and dismisses the dialog. Every
 * other kind focuses the clicked view and hands payload's action list to the binder as "click"
 * actions.
 */
package app.ads

import android.view.View

import div.action.ActionBinder
import div.binding.RenderContext
import div.util.ViewUtils
import listutil.ListFactory
import media.DownloadRegistry
import media.MediaPlayerApi
import media.ResolveHlsState
import amf.AdWorkerBase
import playerbase.CommandPlayer
import trackselect.TrackParameters
import trackselect.TrackParametersBuilder

/**
 * Click listener whose behaviour is selected by [kind].
 */
class ClickHandler(
    @JvmField val owner: Any?,
    @JvmField val adapter: Any?,
    @JvmField val config: Any?,
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val listener = owner as ClickListener
                val itemView = (adapter as MediaPlayerApi) as CommandPlayer
                // When command 29 is unavailable the click does nothing, and the dialog stays
                // open.
                if (itemView.isCommandAvailable(29)) {
                    val player = itemView as AdWorkerBase
                    val trackSelectionParameters = player.getTrackParameters()
                    val p = TrackParametersBuilder(trackSelectionParameters)
                    val target = payload as KeyframeParser
                    val trackGroups = ListFactory.of(target.index)
                    val parameters = config as DownloadRegistry
                    val override = ResolveHlsState(parameters, trackGroups)
                    val group = override.group
                    // Clearing every override of the group's track type first leaves this override
                    // as the only one for that type.
                    p.clearOverridesOfType(group.trackType)
                    p.overrides.put(group, override)
                    p.updateTrackType(target.trackInfo.group.type)
                    // The player gets new parameters built from the edited builder.
                    player.setTrackParameters(TrackParameters(p))
                    listener.onTrackSelected(target.title)
                    listener.host.dialog.dismiss()
                }
            }
            else -> {
                val context = owner as RenderContext
                val binder = adapter as ActionBinder
                val e1 = config as View
                val a1 = payload as List<*>
                val focusManager = context.divView.inputFocusTracker
                ViewUtils.attachFocusTracker(view, focusManager)
                view.requestFocus()
                binder.handleActions(context, e1, a1, "click")
            }
        }
    }

}
