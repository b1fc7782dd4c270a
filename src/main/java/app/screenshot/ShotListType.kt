/*
 * A TypeToken that keeps the generic ArrayList<ShotEntry> type for Gson, because type erasure
 * would otherwise lose it.
 */
package app.screenshot

import com.google.gson.reflect.TypeToken

internal class ShotListType : TypeToken<ArrayList<ShotEntry>>()
