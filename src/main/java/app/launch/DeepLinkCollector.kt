/*
 * Collects flow values in one of two modes chosen by targetUriRef06, so the loosely typed
 * constructor fields are cast differently in each mode. In mode 0 each value is a deep-link API
 * response: stored request parameters are cleared, the returned item type is saved and reported to
 * analytics, and the link keys are cleared so the link is not followed twice. In any other mode
 * each value is an IntArray, and emitChangedKeys forwards the key names whose tracked slot changed
 * since the previous array.
 */
package app.launch

import api.model.ApiResponse
import api.model.NewsFeedItem
import app.analytics.AnalyticsReporter
import app.json.JsonHelper
import kotlinx.coroutines.flow.FlowCollector
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * 深度链接回调管理器
 * 模式 0：处理深度链接 API 回调，解析响应数据并保存到存储
 * 其他模式：对比新旧版本数组，把发生变化的 key 发送给下游
 */
class DeepLinkCollector(
    val targetUriRef: Serializable,
    val targetUriRef02: Any,
    val targetUriRef04: Serializable,
    val targetUriRef05: Any,
    val targetUriRef06: Int
) : FlowCollector<Any?> {

    /**
     * Keeps the previous array in the shared ObjectRef and compares only the slots named by the
     * index array, pairing keyNames[i] with slot targetUriRef05[i]. Example: keys [a, b], indices
     * [0, 3], previous [1,0,0,5] and latest [1,0,0,6] emit {b}. The latest array is stored even
     * when nothing is emitted.
     */
    suspend fun emitChangedKeys(latestData: IntArray) {
        val versionsRef = targetUriRef as Ref.ObjectRef<IntArray?>
        val keyNames = targetUriRef04 as Array<String>
        val downstream = targetUriRef02 as FlowCollector<Set<String>>
        // 保存旧数据
        val oldData = versionsRef.element

        // 如果是第一次，直接发送全部 key
        if (oldData == null) {
            // With no previous array there is nothing to compare, so every key name is sent.
            downstream.emit(keyNames.toSet())
        } else {
            // 对比新旧数据，收集发生变化的 key
            val keysToUpdate = ArrayList<String>()
            keyNames.forEachIndexed { i, keyName ->
                val currentData = checkNotNull(versionsRef.element)
                val index = (targetUriRef05 as IntArray)[i]
                if (currentData[index] != latestData[index]) {
                    keysToUpdate.add(keyName)
                }
            }

            // 如果列表不为空，转换成 Set 发送
            if (keysToUpdate.isNotEmpty()) {
                downstream.emit(keysToUpdate.toSet())
            }

        }
        // 更新为最新数据
        versionsRef.element = latestData

    }
    override suspend fun emit(value: Any?) {
        when (targetUriRef06) {
            0->{//接口api 返回的数据
                val model = value as ApiResponse<NewsFeedItem>
                // Only a response with code 0 changes storage; the one-shot check below runs
                // whatever the code.
                if (model.code == 0) {
                    val address2 = "KEY_DEEP_LINK_TARGET_URI"
                    // The stored target URI and source are removed only when the request carried a
                    // target URI, and likewise for the dp value and campaign pair below.
                    if((this.targetUriRef as String).isNotEmpty()){
                        KeyValueStore.remove(address2)
                        val address3 = "KEY_DEEP_LINK_SOURCE"
                        KeyValueStore.remove(address3)
                    }
                    if((this.targetUriRef02 as String).isNotEmpty() || (this.targetUriRef04 as String).isNotEmpty())
                    {
                        KeyValueStore.remove("KEY_DEEP_LINK_DP_VALUE")
                        KeyValueStore.remove("KEY_DEEP_LINK_CAMPAIGN")
                    }

                    KeyValueStore.putValue(true, "DPLK")
                    if(model.data!=null)
                    {
                        // The type is saved and reported only when none is stored yet (the -1
                        // default) or this request had a target URI, so a later response without
                        // one keeps the earlier result.
                        val isEmpty= KeyValueStore.getInt("lkisdililjdfaaaaagssdf",-1)==-1 || (this.targetUriRef as String).isNotEmpty()
                        val type: Int? =model.data?.itemType
                        if(isEmpty)
                        {
                            KeyValueStore.putValue(type,"lkisdililjdfaaaaagssdf")
                            if(type==1){//新闻
                                AnalyticsReporter.logEventWithArg("Kib_Dlink_get","news")
                                KeyValueStore.putValue(model.data!!.newsItem?.newsId,"lkisdililjdfgsdffggsdf")
                                // The news item is saved as JSON under news_ plus its id, next to
                                // the id saved on the line above.
                                val id="news_"+model.data?.newsItem?.newsId
                                KeyValueStore.putValue(JsonHelper.getGson().toJson(model.data!!.newsItem),id)
                            }else if(type==3){//清理
                                AnalyticsReporter.logEventWithArg("Kib_Dlink_get","clean")
                            }else if(type==4){//加速
                                AnalyticsReporter.logEventWithArg("Kib_Dlink_get","process")

                            }else if(type==5){//下载
                                AnalyticsReporter.logEventWithArg("Kib_Dlink_get","download")
                            }else if(type==6){//天气
                                AnalyticsReporter.logEventWithArg("Kib_Dlink_get","weather")
                            }else{
                                AnalyticsReporter.logEventWithArg("Kib_Dlink_get",type.toString())
                            }
                        }

                        // Any type other than 0, a null type included, clears the stored link
                        // keys.
                        if(type!=0){//防止地址多次跳转，获取后清除地址
                            DeepLinkManager.clearDeepLinkKeys()
                        }
                        if(type==6){//专门为天气放的开关
                            KeyValueStore.putValue(true, "DPLK_WEATHER")
                        }
                    }

                }
                // With this flag set, the keys are cleared after the first response even if it
                // failed or returned type 0.
                if(KeyValueStore.getBoolean("KEY_DEEP_LINK_ONLY_ONE",false)){//只获取一次
                    DeepLinkManager.clearDeepLinkKeys()
                }
            }
            else->{
                val de = value as IntArray

                this.emitChangedKeys(de)
            }
        }

    }
}
