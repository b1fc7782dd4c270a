/*
 * Subclasses Gson's TypeToken so that the generic type PackageListResponse is captured for
 * deserialization.
 */
package app.analytics

import api.model.PackageListResponse

class CachedEntityStore : com.google.gson.reflect.TypeToken<PackageListResponse>()
