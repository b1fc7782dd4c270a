/*
 * Request body serialized as one date_index_max number for historyToday/past.
 */
package api.model

import com.google.gson.annotations.SerializedName

class HistoryTodayPastRequest(
    @SerializedName("date_index_max")
    private val dateIndexMax: Long
)
