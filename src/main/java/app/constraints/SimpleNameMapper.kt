/*
 * Maps a controller to the simple name of its runtime class, so each subclass reports its own
 * name.
 */
package app.constraints

import app.controllers.ConstraintController

object SimpleNameMapper : Function1<ConstraintController, String> {
    override fun invoke(controller: ConstraintController): String {
        return controller.javaClass.simpleName
    }
}
