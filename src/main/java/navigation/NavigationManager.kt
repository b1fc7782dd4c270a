/*
 * Keeps an in-memory list of navigation cards and mirrors it into the navigation DAO of BrowserDB,
 * leaving out any card whose type is in fixedTypes. Adding and removing find a card by its URL
 * through normalizeUrl, so small spelling differences in a URL do not create a second card.
 * Default cards and prompt cards come from encrypted JSON, decrypted by AesCrypto and parsed with
 * Gson; addNavigation, initDefaultNavigations and loadPromptNavigations then post UnusedMarkerF on
 * the EventBus. Database writes are launched on AppScope.appScope and are not awaited, so callers
 * get their result before the rows are stored.
 */
package navigation

import android.os.Handler
import android.os.Looper
import api.model.PromotionPositionData
import app.analytics.DelayedToastTask
import app.analytics.UnusedMarkerF
import app.model.SiteEntry
import app.browser.CardItem
import app.db.NavigationDbHelper
import app.event.EventBus
import app.json.JsonHelper
import app.launch.AesCrypto
import app.launch.AppScope
import app.launch.KeyValueStore
import app.browser.NavigationDao
import com.ixvoro.quick.browser.bean.NavigationRespModel
import com.ixvoro.quick.browser.db.BrowserDB
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * NavigationManager 是一个管理导航链接的工具类
 * 提供添加、移除、初始化默认导航和获取当前导航列表的功能
 */
object NavigationManager {
    /** 导航列表缓存 */
    val navigations = ArrayList<CardItem>()

    /** 固定类型的集合，这些类型的导航项目不会被保存到数据库 */
    val fixedTypes = setOf(
        "TYPE_ADD",
        "TYPE_NEWS",
        "TYPE_BOOKMARK",
        "TYPE_CLEAN",
        "TYPE_BOOST",
        "TYPE_VIP",
        "TYPE_FIXED"
    )

    /** 添加新的导航项目
     * @param url 导航URL
     * @param name 导航名称
     * @param iconUrl 导航图标URL
     * @param desc 导航描述
     * @param onComplete 完成回调，参数表示是否成功添加
     */
    fun addNavigation(url: String, name: String, iconUrl: String, desc: String, onComplete: (Boolean) -> Any?) {
        // 检查是否已存在相同URL的导航项目
        val existingIndex = navigations.indexOfFirst { item ->
            sameUrl(url, item.summary)
        }
        if (existingIndex != -1) {
            // 如果已存在相同URL，不添加重复项，直接返回失败
            Handler(Looper.getMainLooper()).post(DelayedToastTask(1))
            onComplete(false)
            return
        }

        // The card is built inside a flow moved to Dispatchers.IO so the DAO query for the column
        // index runs off the main thread. If any step throws, catch swallows it, nothing is
        // emitted and onComplete is never called.
        MainScope().launch {
            flow {
                val mNavigation = CardItem()
                mNavigation.path = iconUrl
                mNavigation.subtitle = name
                mNavigation.summary = url
                mNavigation.title = desc
                // The new card goes one column past the stored maximum, e.g. a maximum of 4 gives
                // 5; the value is read from the database, not from the in-memory list.
                mNavigation.columnIndex = NavigationDbHelper.maxColumnIndex(BrowserDB.getInstance().getNavigationDao()) + 1
                // 添加到本地导航列表
                withContext(Dispatchers.Main) {
                    navigations.add(mNavigation)
                    // The whole list is passed on, so saveNavigations writes every non-fixed card
                    // again, not only the new one.
                    saveNavigations(navigations)
                }
                // The home pages read their sites again (FragmentEventObserver kind 0).
                EventBus.get(UnusedMarkerF::class.java.name).post(UnusedMarkerF())
                emit(Unit)
            }.flowOn(Dispatchers.IO) // 移到IO线程
                .catch {

                    //  加载失败
                }
                .collect {
                    // 在主线程更新 UI
                    onComplete(true)
                }
        }
    }

    fun sameUrl(urlA: String, urlB: String): Boolean {
        return normalizeUrl(urlA) == normalizeUrl(urlB)
    }

    /**
     * Null or empty input gives false, and cards of a fixed type are skipped, so prompt cards
     * marked TYPE_FIXED never count as a custom match.
     */
    fun matchesCustomNavigation(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return navigations.any { item ->
            !fixedTypes.contains(item.type) && sameUrl(url, item.summary)
        }
    }

    /**
     * 移除导航项目
     * @param navigationUrl 要移除的导航URL
     * @return 是否成功移除
     */
    fun removeNavigation(navigationUrl: String): Boolean {
        
        // 查找并移除指定URL的导航项目
        val indexToRemove = navigations.indexOfFirst { 
            // Only the first card with a matching normalized URL is removed.
            sameUrl(navigationUrl, it.summary)
        }
        
        if (indexToRemove != -1) {
            navigations.removeAt(indexToRemove)
            // The list is changed at once but the database write runs later, and unlike adding, no
            // UnusedMarkerF event is posted here.
            saveNavigations(navigations)
            return true
        }
        
        return false
    }

    /**
     * 初始化默认导航设置
     * 如果初始化标记未设置，则加载默认导航列表
     */
    fun initDefaultNavigations() {
        // 检查是否已初始化过默认导航
        val mDefaultInitFlag = KeyValueStore.getBoolean("KEY_DEFAULT_NAVI_UIN" + NavigationDao.currentUin(), false)
        // The flag key includes NavigationDao.currentUin(), so defaults load once per ID; the
        // flag is written even when the list is null or the insert has not finished.
        if (!mDefaultInitFlag) {
            // 从加密字符串中解密默认导航数据
            val mDefaultNavigationsDecrypted = AesCrypto.AESdecryptString(defaultNavigationsData)
            // 解析JSON数据获取默认导航列表
            val mDefaultNavigations: List<SiteEntry>? =
                JsonHelper.getGson().fromJson(mDefaultNavigationsDecrypted, TypeToken.get(NavigationRespModel::class.java))
                    .getList()
            if (mDefaultNavigations != null) {
                val mNavigations = ArrayList<CardItem>()
                for (siteBean in mDefaultNavigations) {
                    // The site id goes into name and no type or columnIndex is set, unlike the
                    // prompt cards built in loadPromptNavigations.
                    val navigation = CardItem()
                    navigation.name = siteBean.getId()
                    navigation.subtitle = siteBean.getName()
                    navigation.path = siteBean.getIconUrl()
                    navigation.summary = siteBean.getUrl()
                    navigation.title = siteBean.getDesc()
                    mNavigations.add(navigation)
                }
                // These cards go straight to the database and are not added to navigations;
                // listeners learn of them only through the event posted after insertAll.
                AppScope.appScope.launch {
                    BrowserDB.getInstance().getNavigationDao().insertAll(mNavigations)
                    EventBus.get(UnusedMarkerF::class.java.name).post(UnusedMarkerF())
                }
            }
            // 标记默认导航已初始化
            KeyValueStore.put(true, "KEY_DEFAULT_NAVI_UIN" + NavigationDao.currentUin())
        }
    }

    /**
     * 将URL归一化为用于比较的去重键。
     * - 去除末尾斜杠
     * - 转小写
     * - 去掉协议头和 www.
     */
    fun normalizeUrl(url: String): String {
        var normalized = url.trimEnd('/').lowercase()
        normalized = normalized.removePrefix("https://")
        normalized = normalized.removePrefix("http://")
        normalized = normalized.removePrefix("www.")
        return normalized
    }

    /**
     * 保存导航列表
     * @param newDatas 要保存的新导航列表
     */
    fun saveNavigations(newDatas: ArrayList<CardItem>) {
        // 过滤掉固定类型的导航项目
        val filteredDatas = ArrayList<CardItem>()
        // Cards whose type is in fixedTypes are dropped, so prompt cards shown beside custom ones
        // never reach the database.
        for (item in newDatas) {
            // 只保存非固定类型的项目
            if (item.type !in fixedTypes) {
                filteredDatas.add(item)
            }
        }
        
        // When nothing is left after filtering, e.g. the last custom card was removed, the
        // navigation table is cleared with deleteAll instead of inserting.
        if (filteredDatas.isNotEmpty()) {
            AppScope.appScope.launch {
                BrowserDB.getInstance().getNavigationDao().insertAll(filteredDatas)
            }
        } else {
            AppScope.appScope.launch {
                BrowserDB.getInstance().getNavigationDao().deleteAll()
            }
        }
    }

    /**
     * Stays null until loadPromptNavigations parses JSON without an exception, and is then
     * replaced on every forced reload.
     */
    var promptCache: ArrayList<CardItem>? = null

    fun loadPromptNavigations(force: Boolean) {
        try {
            // Without force, a filled cache is kept and no event is posted; force always reloads.
            if (promptCache != null && !force) return
            // A value stored under PROMPT_NAVIGATIONS takes precedence over the built-in data; if
            // the key exists but holds null, nothing is loaded.
            val json = if (KeyValueStore.hasKey("PROMPT_NAVIGATIONS")) {
                KeyValueStore.getString("PROMPT_NAVIGATIONS", null)
            } else {
                AesCrypto.AESdecryptString(promptNavigationsData)
            }
            if (json != null) {
                val mPromptNavigations = JsonHelper.getGson().fromJson(
                    json,
                    TypeToken.get(PromotionPositionData::class.java)
                )
                val promptList = ArrayList<CardItem>()
                val list=mPromptNavigations.list
                if (list != null) {
                    for (siteBean in list) {
                        val navigation = CardItem()
                        navigation.name = siteBean.getId()
                        navigation.subtitle = siteBean.getName()
                        navigation.path = siteBean.getIconUrl()
                        navigation.summary = siteBean.getUrl()
                        navigation.title = siteBean.getDesc()
                        // The fixed type keeps these cards out of saveNavigations and
                        // matchesCustomNavigation.
                        navigation.type = "TYPE_FIXED"
                        promptList.add(navigation)
                    }
                }
                // The cache is replaced even when the parsed list is null, which leaves an empty
                // list.
                promptCache = promptList
                EventBus.get(UnusedMarkerF::class.java.name)
                    .post(UnusedMarkerF())
            }
        } catch (e: Exception) {
            // Any decryption or parsing failure is only printed, and the previous cache and
            // listeners are left as they were.
            e.printStackTrace()
        }
    }

    /**
     * Decrypted only when KeyValueStore holds no PROMPT_NAVIGATIONS value.
     */
    val promptNavigationsData =
        "guKUg1EaAQSkjLfA4pSdgqVlIkHhCgouRC851CN0B/cdcLRz485thd4dLPcA0xw3XM46sbHvyHCS8ieln8ew9CITqTpNjXhrzeyaD2P/ryyfzKlTXC0Bspwx6XrV6tvpW2fEF1oN6o05Q4U6SjE4iCQeXAreZz3U6aqUmcbF1bw6aHKpNzkpQWuXTkOHtKOstgACE8r2vb5ojB5JAEqGWTv+L8qqIQlItYV05aTpasEh94Q8Ka5gC12tbSmRRMwIRq5xManFIWTimXbmuMlVCg=="

    // 在 promptNavigationsData 初始化之后加载提示导航
    init {
        // Runs when the object is first accessed; defaultNavigationsData is initialized after this
        // block, so it is not yet set here.
        loadPromptNavigations(false)
    }

    // 默认导航数据
    val defaultNavigationsData: String =
        "guKUg1EaAQSkjLfA4pSdgpnhzyTuvI0KF8Hja4tQRA+RcPVgefYUuNFaPKWS5NsiPvmNiWVfJobkW+VM8CBSzH3Tns7UECMkgZPzrUU0cLRco5nC1maOMNe2CUvjj1HjwNlzRauarRzj9dgeNxIkKrpj9uW3tV6JJkN/SgmMFQIw051L65p3gP5HpteeqJkrrX60/d0sWdkaizeovAFLUpbdT2ZPuL0f5JXuy91pTLB65788F4SGO5lyqMXxlSRmQG0LRDeqvIxCEKfag//hMLG/+/lJ0n+XrBsoWZhQAb/Ncbisqg04VQ/fvpRyD2wfsrmqcR3QCoOWer5C3MiykqPYJ2C4xXtAPC4BgqekwT40z2OWyUpdjPNWdu60cYrnGT44QuNJytnDRDOAaUS17FkMPEk+865AAA5z9D8OC66yLppVnyI8S6jqUmf8pvb+bo7pO+yAJivQFRs81Pv1XI01Yio8PF2X/X5nSjCDzHacumyR8VTxFyIXeKFZkUhGUozHZkmJNvz75dXm3dXGbMk+JZpSfWl+y/S57Z5hZYSfivR3e2TVTuGgl28+IGwsD3hx/tvSKtoApXR/NumiBgJcAcXTifEuDzg0g53r5Yg++GAfzgy8yiY9AE3rrMVnceGy89UEm0xdvKAMbl3LeJiVCydh9X9HCwInb9Urpqa6GlyhJOgDtc+EOl3raffKXmvCbbN2Lhhs2ppBo4Huap+SSRhI1xoRs+WQfgxbTUcb1CSN/QK/gmGGpN6SU8xOIr5VBl11toCUN9794pJQyX123ESNxMhqkPtj7AQ+S9XeKGgA8fVY5SPNVBTHWdyTJqSE8/HfmkPoyXG0X2otVScvXsuCNNMgGH/HdcwsVRbzFEXF2ct5DCh9tX6HdhmxxB9HXF0fB1tmXYHlEDTgsyMdox83GD3gLa+SS/Db65aPp29jnhj5eAfPIxnYnv2dFGaV/NIqDb6rBUR8XqQPI8EWTxsy8wN/XKHtcTRg7/J25CwuUYv8gn6DyfQmtfQwAfBSev2+YZzClvy5kTth3u2ra7WzG6/du39A0MuT9G1NCz/yco+NgepgR0CgfIy5Zx1VyPg3zNN4tA7SnUncxUsLbS93D20pT8lajJkFfW0mVD1aVkDSHCBsGewwQ+3vyA3wQSZoG4I/UubZ5Nog5JffbFS2Vzb//pR2YwE+YLyJdrNvW7Fp2OZGNvYX4SFKiPP7EuqDdASFCwU1xUHiouLhhh8pM+t+RNUJ/R6oW8SFdqYT0Y6Tq7GiVryvhfmWZglqodP2vUKil2Z34px2FJgDt5I3nMY6lsjQCSKtSFLVgxkneKhwAgsi+qGygzg4jWOdy4s5ZNkyXn4f91JV7O6hg4+5UkmGF/XJJy2mLuWKBNVHDl04sbSq6KTOoheG95EwxsG2F5nUTiqZvIc/8UECwMTOmQSrzA8niwcSIGIKAs2QssgAmmrp8SuReOWjShg5zxI/2yYITTs8GUrRJdPFIYl9Yv5DK/yemtBQ93LPmPH9aHvMvJsMuKXfkAKHfcApUNhsNzIZ+8pBHPbby1Ns0m4m7Er/16atu5pqLPUobXQip6346PkvPc/3cLm4MtSpEVkRFbYoQZW/hoyEHC4HF+9/yzJXNsmQgNuuPkrzkR8v+vi3jwQQitZBkXmMqZSM2Mub9xaZ+eIA5xRyt5eFOvVnCA4LhuIVdyNBuV//SSO1ddwaKZHEZqcPn1tPcHboferb297Fszb4MEcGGuSUqeX1dk6PgX/WJXrgTqBdM8J8Xvx5CAZoatLMgkNDNfwrKFXPRk8nzPXp4w9qui+LWjK5o4okMo2xvs+6vUowcBCMkgn19XyvMVZ6wzsw3kWNFTi01e8e57W7IjA55ih8Y1aNJ/Ih8XivnxGeu/yPBvUVntcdykJ+3XctDvqPVBvqRYSI1X+FNs5HQG0mrm0n5BcoIMtsJ7nmrTsDXFwQCuulVeRFmSMZiHOYNcZIAnmsOs4KTCYXVt2BXv7f8gNLdpd2ObUSq1fk0aEALZJqygedrFl77moNJVVjGS313Hpu2Figlauv0v1FCvq6AA=="

}
