package app.flow

/*
import android.os.Handler
import android.os.Looper
import api.model.ApiListResponse
import api.model.ApiResponse
import api.model.PayGoodsData
import app.analytics.DelayedToastTask
import app.billing.VipViewModel
*/
import app.analytics.UnusedMarkerL
import app.browser.ConstKind
/*
import app.config.AppConfig
import app.dialog3.ViewActionLambda
import app.events.EventBus
import app.launch.AppScope
import app.launch.AppUtilsKt
import app.launch.KeyValueStore
import navigation.NavigationManager
import app.news.NewsListResponse
import app.browser.ui2.SaveListCoroutine
import app.news.NewsSearchViewModel
import app.recommend.RecommendViewModel
import app.settings.FeedbackClickHandler
import app.startup2.StartupManager
import app.state.ResultHolder
import app.state.Snapshot
import app.util.JsonHelper
import app.viewmodel.AdViewModel
*/
import app.event.EventBus
import app.sync.SyncDialogListener
import app.launch.showToastFromResource
import com.ixvoro.quick.browser.R
/*
import com.ixvoro.quick.browser.db.BrowserDB
*/
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import kotlinx.coroutines.flow.FlowCollector
/*
import kotlinx.coroutines.launch
*/

// One collector type shared by several flows; [mode] selects how an emitted value is handled.
class StateEmitter(val payload: Any, val mode: Int) : FlowCollector<Any?> {
    /**
     * payload and value are cast according to mode, so pairing a mode with the wrong objects
     * throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            // Kinds 0 to 5, 7, 8 and 10 to 12 wait for what the first commit holds under no name (DownloadManager and
            // its OfflineState, ApiListResponse, AppConfig.fcmTokenKey, app.state, JsonHelper.getInstance,
            // NavigationManager.getNavigations, EventBus.latestChannelId) or for classes not built yet
            // (SaveListCoroutine); nothing in the first commit collects with kind 7 (ViewActionLambda's
            // answer):
            /*
            0 -> {
                val manager = payload as DownloadManager
                // Availability is only switched on when the current state is not offline.
                if (manager.stateHolder.current() !is OfflineState) {
                    manager.updateAvailability(true)
                }
            }

            1 -> {
                val apiResponse = value as ApiResponse
                val vipViewModel = payload as VipViewModel
                if (apiResponse.code == 0 && apiResponse.data != null) {
                    val goodsList = (apiResponse.data as PayGoodsData).items
                    if (goodsList != null && goodsList.isNotEmpty()) {
                        // The fetch time and the list are stored together, and only for a
                        // non-empty list; empty or failed responses leave the stored list
                        // unchanged and set the error flag.
                        KeyValueStore.put(System.currentTimeMillis(), "GET_GOODS_LIST_TIME")
                        KeyValueStore.putValue(goodsList, "GOODS_LIST")
                        vipViewModel.purchaseState.setValue(goodsList)
                    } else {
                        vipViewModel.errorMessage.setValue(true)
                    }
                } else {
                    vipViewModel.errorMessage.setValue(true)
                }
            }

            2 -> {
                // Navigations are saved before the toast is posted and before the callback runs.
                NavigationManager.saveNavigations(NavigationManager.getNavigations())
                Handler(Looper.getMainLooper()).post(DelayedToastTask(2))
                @Suppress("UNCHECKED_CAST")
                (payload as (Boolean) -> Unit).invoke(true)
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val enabled = value as Number
                val domains = payload as ArrayList<Any>
                // Any value other than -1 is passed through as the fetch argument; -1 only
                // serializes the list.
                if (enabled.toLong() != -1L) {
                    StartupManager.fetchDomainList(enabled.toLong(), domains)
                } else {
                    JsonHelper.getInstance().serialize(domains)
                }
            }

            4 -> {
                val apiResponse = value as ApiResponse
                if (apiResponse.code == 0) {
                    // The pending-token flag is cleared and the token stored only on code 0, so on
                    // any other code the flag stays set.
                    KeyValueStore.remove("NEED_UP_FCM_TOKEN")
                    KeyValueStore.put(payload as String, AppConfig.fcmTokenKey)
                }
            }

            5 -> {
                (payload as ResultHolder).current.set(value as Snapshot)
            }

            */
            6 -> {
                val listActivity = payload as DownloadListActivity
                showToastFromResource(
                    listActivity,
                    R.string.download_list_cleared_toast
                )
                // The list is reset to exactly two ConstKind entries, and a copy is published so
                // later edits to model.items do not change the posted list.
                val model = listActivity.viewModel()
                model.items.clear()
                model.items.add(ConstKind(2))
                model.items.add(ConstKind(3))
                model.downloads.setValue(ArrayList(model.items))
            }

            /*
            7 -> {
                val apiResponse = value as ApiResponse
                val actionLambda = payload as ViewActionLambda
                if (apiResponse.code != 0) {
                    apiResponse.data.toString()
                    actionLambda.invoke(false)
                }
                actionLambda.invoke(true)
            }

            8 -> {
                val apiResponse = value as ApiResponse
                val clickHandler = payload as FeedbackClickHandler
                if (apiResponse.code != 0) {
                    apiResponse.data.toString()
                    clickHandler.invoke(false)
                } else {
                    clickHandler.invoke(true)
                }
            }

            */
            9 -> {
                val valueBool = value as Boolean
                if (valueBool) {
                    (payload as SyncDialogListener).invoke()
                } else {
                    showToastFromResource(R.string.restore_invalid_password_toast)
                }
                // Posted whether the password was accepted or not.
                EventBus.getChannel(UnusedMarkerL::class.java.name).post(UnusedMarkerL())
            }

            /*
            10 -> {
                val apiResponse = value as ApiResponse
                val viewModel = payload as NewsSearchViewModel
                if (apiResponse.code == 0 && apiResponse.data != null) {
                    val responseItems = apiResponse.data as NewsListResponse
                    val response = responseItems.items
                    // Drop news items that are already stored in the database.
                    val filtered = response?.filter {
                        BrowserDB.getInstance().newsDao().findById(it.id) == null
                    } ?: emptyList()

                    val query = if (viewModel.isAllCategory()) {
                        viewModel.allCategoryQuery
                    } else {
                        viewModel.query
                    }
                    // The filtered list is cached as the latest list only when no cursor is set
                    // and the category is the latest channel.
                    if (query == null || query.isEmpty()) {
                        val latestId = EventBus.latestChannelId
                        val categoryId = viewModel.categoryId
                        if (categoryId != null && latestId == categoryId) {
                            KeyValueStore.putValue(filtered, "NEWS_LATEST_LIST")
                        }
                    }
                    if (filtered.isNotEmpty()) {
                        AppScope.appScope.launch(block = SaveListCoroutine(filtered))
                    }
                    // Observers receive only the items that were not already stored.
                    responseItems.items = filtered
                    responseItems.items?.size
                    if (viewModel.isAllCategory()) {
                        // A missing cursor is stored as "", which the empty-query check above
                        // treats the same as no cursor.
                        viewModel.allCategoryQuery = (apiResponse.data as NewsListResponse).nextCursor ?: ""
                    } else {
                        viewModel.query = (apiResponse.data as NewsListResponse).nextCursor ?: ""
                    }
                    viewModel.errorLive.setValue(responseItems)
                } else {
                    // A failed or empty response still publishes an empty list rather than leaving
                    // the previous value.
                    viewModel.errorLive.setValue(NewsListResponse(emptyList()))
                }
            }

            11 -> {
                @Suppress("UNCHECKED_CAST")
                val pair = value as Pair<Any, Any>
                val viewModel = payload as RecommendViewModel
                viewModel.firstLive.setValue(pair.first)
                viewModel.secondLive.setValue(pair.second)
            }

            else -> {
                val apiResponse = value as ApiResponse
                if (apiResponse.code == 0 && apiResponse.data != null) {
                    // A null item list ends emit without publishing or storing anything.
                    val items = (apiResponse.data as ApiListResponse?)?.items ?: return
                    (payload as AdViewModel).itemsLive.setValue(ArrayList(items))
                    // The list and its save time are written together.
                    KeyValueStore.put(JsonHelper.getInstance().serialize(items), "horieanl")
                    KeyValueStore.put(System.currentTimeMillis(), "horieanljiojzd")
                }
            }
            */
        }
    }
}
