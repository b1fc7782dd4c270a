/*
 * Supplies ArrayList<GoodsItem> as the type when the stored goods list is read.
 */
package app.billing

import api.model.GoodsItem

class GoodsListTypeToken2 : e9.a_2<ArrayList<GoodsItem>>()
