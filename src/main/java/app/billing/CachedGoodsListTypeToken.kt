/*
 * Captures ArrayList<GoodsItem> as a runtime type so Gson can rebuild the cached list.
 */
package app.billing

import api.model.GoodsItem
import com.google.gson.reflect.TypeToken

class CachedGoodsListTypeToken : TypeToken<ArrayList<GoodsItem>>()
