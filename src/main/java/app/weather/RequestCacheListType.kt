package app.weather

import api.model.GeoRegion

/**
 * Passed to getObjectByType so cacheRequest reads KEY_WEATHER_CURR_REQ_CACHE as
 * ArrayList<GeoRegion>.
 */
class RequestCacheListType : e9.a_2<ArrayList<GeoRegion>>()
