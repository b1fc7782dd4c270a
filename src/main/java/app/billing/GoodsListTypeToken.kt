package app.billing

import api.model.GoodsItem
import com.google.gson.reflect.TypeToken

/** Type token for reading the stored goods list from KeyValueStore. */
class GoodsListTypeToken : TypeToken<ArrayList<GoodsItem>>()
