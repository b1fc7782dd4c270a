package app.billing

import api.model.GoodsItem
import com.google.gson.reflect.TypeToken

//商品的序列化
class GoodsListType : TypeToken<ArrayList<GoodsItem>>()
