/*
 * Gson type token for reading an ArrayList of GeoRegion.
 */
package app.weather

import api.model.GeoRegion
import com.google.gson.reflect.TypeToken

class ResponseCacheListType : TypeToken<ArrayList<GeoRegion>>()
