package app.weather

import api.model.GeoRegion

/**
 * Passed to getObjectByType so KEY_WEATHER_CURR_REQ_CACHE is read back as ArrayList<GeoRegion>.
 */
class ResponseCacheListType : e9.a_2<ArrayList<GeoRegion>>()
