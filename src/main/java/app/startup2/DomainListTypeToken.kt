/*
 * Gson type token for reading a cached ArrayList of DomainInfo.
 */
package app.startup2

import api.model.DomainInfo

class DomainListTypeToken : com.google.gson.reflect.TypeToken<ArrayList<DomainInfo>>()
