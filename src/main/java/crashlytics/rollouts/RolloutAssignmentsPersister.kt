package crashlytics.rollouts

import android.util.Log
import b8.e_2
import c8.n_2

/**
 * Stores the current rollout assignments in the user metadata and hands the
 * updated list to the background worker.
 */
internal class RolloutAssignmentsPersister(private val userMetadata: g8.c_2) {
    fun persistRollouts(rolloutsState: U8.d_2) {
        val allRollouts = rolloutsState.a
        val rolloutAssignments = ArrayList<c8.b_2>(allRollouts.size)
        for (rollout in allRollouts) {
            // Every element must be a U8.c_2, or the cast throws.
            val assignment = rollout as U8.c_2
            val rolloutId = assignment.b
            val parameterKey = assignment.d
            val parameterValue = assignment.e
            val variantId = assignment.c
            val templateVersion = assignment.f
            // Values longer than 256 characters keep their first 256, so a 300-character value
            // loses 44 and shorter ones pass unchanged.
            rolloutAssignments.add(
                c8.b_2(
                    rolloutId,
                    parameterKey,
                    if (parameterValue.length > 256) parameterValue.substring(0, 256) else parameterValue,
                    variantId,
                    templateVersion,
                ),
            )
        }

        // Holding the lock across the update and the read keeps another persist from changing the
        // list in between.
        synchronized(userMetadata.z as n_2) {
            if ((userMetadata.z as n_2).c(rolloutAssignments)) {
                // if successful, hand the updated rollouts to the background worker
                val cachedRollout = (userMetadata.z as n_2).a()
                (userMetadata.w as e_2).b.a(Y5.d_2(10, userMetadata, cachedRollout))
            }
        }

        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
    }
}
