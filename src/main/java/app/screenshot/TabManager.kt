/*
 * Keeps the browser's tabs in one process-wide object: a normal and an incognito list of
 * ShotEntry, the selected index into whichever list is active, and the fragment now showing. Web
 * tabs get ids counted up from nextTabId, while the history and bookmarks tabs use the ids -1 and
 * -2 and are shown by ViewPagerFragment and GarbageFragment. Every add or select first calls
 * saveCurrentState, which writes the shown page to a BUNDLE_SAVE_<id> file. It then changes the
 * list and selection, stores normal-tab data through saveTabIndex, and asks fragmentSwitcher to
 * swap fragments. selectTab reads that file back with readBundle when a web tab's page has to be
 * restored.
 */
package app.screenshot

import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import android.view.View
import app.binding.BrowserBinding
import app.browser.ui.BrowserFragment
import app.analytics.FlagHolderK
import app.cache.util.FileStore
import app.dialog2.PreviewBindingFragment
import app.filecategory.GarbageFragment
import app.launch.AppScope
import app.launch.KeyValueStore
import com.google.gson.reflect.TypeToken
import app.shorts.ViewPagerFragment
import app.util2.AppContextHolder
import app.web.WebRequestRouter
import com.ixvoro.quick.browser.R
import J4.WebViewHost as WebViewHolder
import app.assets.AssetLoader
import app.assets.AssetRoute
import app.event.EventBus
import kotlinx.coroutines.launch
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Arrays
import java.util.LinkedList
import kotlin.jvm.internal.Ref

/**
 * A singleton, so every caller shares the same lists, selection and fragment cache, and no method
 * here takes a lock around them.
 */
object TabManager {

    /**
     * Builds a WebRequestRouter from a single AssetRoute that pairs the "/assets/" prefix with an
     * AssetLoader over the application.
     */
    val pathHandler: WebRequestRouter = WebRequestRouter(
        (arrayListOf<Pair<String?, AssetLoader>>().apply {
            this.add(Pair("/assets/", AssetLoader(AppContextHolder.application())))
        }).mapNotNull {
            AssetRoute(it.first, it.second)
        }
    )

    /**
     * Holder whose webView saveCurrentState snapshots and selectTab clears; its ready flag is read
     * by selectTab and consumed by saveCurrentState.
     */
    var activeTab: WebViewHolder? = null
    /**
     * Tabs in display order: an id >= 0 is a web tab, -1 is history and -2 is bookmarks;
     * saveTabIndex stores only this list.
     */
    val normalTabs: LinkedList<ShotEntry> = LinkedList()
    val incognitoTabs: LinkedList<ShotEntry> = LinkedList()
    /**
     * Next id for a new web tab, stored as KEY_TAB_INDEX_VERSION so ids stay unique across
     * restarts.
     */
    var nextTabId = 0
    /**
     * Index into the active list; -1 after setIncognito means nothing is selected, and
     * saveCurrentState then does nothing.
     */
    var selectedIndex = 0
    var currentFragment: PreviewBindingFragment<*>? = null
    var incognitoMode = false
    /**
     * When null, the add and select methods still update the lists and selection but switch no
     * fragment.
     */
    var fragmentSwitcher: FileStore? = null
    /**
     * Slot 0 holds the BrowserFragment, slot 1 the ViewPagerFragment and slot 2 the
     * GarbageFragment; all web tabs share the one BrowserFragment, so switching web tabs swaps
     * page state inside it rather than swapping fragments.
     */
    val fragmentCache = arrayOf<PreviewBindingFragment<*>?>(null, null, null, null)

    init {
        // A new process gets back the normal tabs saveTabIndex kept (ids, titles, the next id and the
        // selection); a web tab's page comes back from its BUNDLE_SAVE_ file when the tab is selected.
        val saved = KeyValueStore.getObjectByType("KEY_TAB_INDEX_TABLE", object : TypeToken<List<ShotEntry>>() {}) as List<*>?
        if (!saved.isNullOrEmpty()) {
            saved.forEach { normalTabs.add(it as ShotEntry) }
            nextTabId = KeyValueStore.getInt("KEY_TAB_INDEX_VERSION", 0)
            // saved is non-empty here, so the range is valid; a stored index of 7 with 3 tabs
            // becomes 2.
            selectedIndex = KeyValueStore.getInt("KEY_TAB_INDEX", 0).coerceIn(0, saved.size - 1)
        }
    }

    /**
     * Returns false without launching anything when no fragment is showing or it has no preview
     * bitmap; otherwise saveShot runs later on the app scope and calls onThumbnailSaved.
     */
    fun saveThumbnail(onThumbnailSaved: () -> Unit): Boolean {
        val curr = currentFragment ?: return false
        val bit = Ref.ObjectRef<Bitmap>()
        bit.element = curr.previewBitmap ?: return false
        val shot = Ref.ObjectRef<ShotEntry>()
        // The entry is picked now, so the bitmap is tied to the tab selected at call time even if
        // the selection changes before the coroutine runs.
        shot.element = if (incognitoMode) incognitoTabs[selectedIndex] else normalTabs[selectedIndex]
        AppScope.appScope.launch { saveShot(shot.element, bit.element, onThumbnailSaved) }
        return true
    }

    /**
     * Deletes each tab's saved page and thumbnail file before emptying the list.
     */
    fun clearTabs(incognito: Boolean) {
        val tabs = (if (incognito) incognitoTabs else normalTabs)
        for (tab in tabs) {
            deleteFile(AppContextHolder.application(), "BUNDLE_SAVE_${tab.id}")
            File(AppContextHolder.application().filesDir, "BUNDLE_SHOT_${tab.id}").delete()
        }
        tabs.clear()
        // Selection and the persisted index are reset only when the cleared list is the one on
        // screen.
        if (incognito == this.incognitoMode) {
            selectedIndex = 0
            currentFragment = null
            saveTabIndex()
        }
    }

    /**
     * Returns the Bundle stored in filesDir under name, or null when the file is missing, too
     * large or can't be parsed.
     */
    fun readBundle(app: Application, name: String): Bundle? {
        val persistedFile = File(app.filesDir, name)
        if (!persistedFile.exists()) {
            return null
        }
        // Files over 70 MiB are deleted, so they are not read again on the next call.
        if (persistedFile.length() > 70 * 1024 * 1024) {
            persistedFile.delete()
            return null
        }

        var inputStream: FileInputStream? = null
        var unmarshallParcel: Parcel? = null
        try {
            inputStream = FileInputStream(persistedFile)
            unmarshallParcel = Parcel.obtain()
            val size = inputStream.channel.size()
            // The whole file goes into one buffer, is unmarshalled into the parcel, and the parcel
            // is rewound to 0 so readBundle starts at the first byte.
            val buffer = ByteArray(size.toInt())
            inputStream.read(buffer, 0, buffer.size)
            unmarshallParcel.unmarshall(buffer, 0, buffer.size)
            unmarshallParcel.setDataPosition(0)
            val parcelBundle = unmarshallParcel.readBundle(ClassLoader.getSystemClassLoader()) ?: return null
            parcelBundle.putAll(parcelBundle)
            return parcelBundle
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (iae: IllegalArgumentException) {
            // not in the right format
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            // Runs on every path, so the parcel is recycled and the stream closed even when
            // parsing throws.
            unmarshallParcel?.recycle()
            closeQuietly(inputStream)
        }
        return null
    }

    fun deleteFile(application: Application, name: String) {
        val f = File(application.filesDir, name)
        if (f.exists()) {
            f.delete()
        }
    }

    /**
     * Drops all fragments and the web view, and empties both lists; the normal tabs are cleared
     * only in memory, because the stored table is not rewritten here.
     */
    fun reset() {
        Arrays.fill(fragmentCache, null)

        activeTab?.let { tab ->
            tab.webView?.destroy()
            val chrome = tab.chromeClient
            chrome.tabController = null
            chrome.contentView = null
            chrome.customViewContainer = null
            chrome.lastHistoryItem = null
        }
        activeTab = null
        currentFragment = null
        normalTabs.clear()
        incognitoMode = false

        val ptr = Ref.ObjectRef<ArrayList<ShotEntry>>()
        // A copy goes to saveAllShots because incognitoTabs is cleared on the next line, before
        // the coroutine runs.
        ptr.element = ArrayList(incognitoTabs)
        incognitoTabs.clear()
        AppScope.appScope.launch { saveAllShots(ptr.element) }

        selectedIndex = 0
    }

    /**
     * Returns copies, so callers can't change the live lists through them.
     */
    fun getTabs(incognito: Boolean): ArrayList<ShotEntry> {
        return if (incognito) ArrayList(incognitoTabs) else ArrayList(normalTabs)
    }

    fun getTabCount(): Int {
        return if (incognitoMode) incognitoTabs.size else normalTabs.size
    }

    /**
     * Inserts a bookmarks entry (id -2) at index in the active list, selects it and shows the one
     * shared GarbageFragment.
     */
    fun addFavoritesTab(index: Int) {
        saveCurrentState()
        val sh = ShotEntry(-2, AppContextHolder.appContext().getString(R.string.bookmarks))
        if (incognitoMode) incognitoTabs.add(index, sh) else normalTabs.add(index, sh)

        // Reuses the cached fragment, else one fragmentSwitcher already holds, else a new
        // instance, and caches the result.
        if (fragmentCache[2] == null) fragmentCache[2] = fragmentSwitcher?.findFragment(GarbageFragment::class.java) as? GarbageFragment ?: GarbageFragment::class.java.newInstance()
        val favorites: PreviewBindingFragment<*>? = fragmentCache[2]
        val current = currentFragment
        selectedIndex = index
        currentFragment = favorites
        // Runs after the selection and fragment change, so the stored class code and index
        // describe the new tab.
        saveTabIndex()
        if (favorites != null && fragmentSwitcher != null) {
            fragmentSwitcher?.switchFragment(current, favorites)
        }
    }

    /**
     * Same steps as addFavoritesTab, but with a history entry (id -1) and the ViewPagerFragment in
     * slot 1.
     */
    fun addHistoryTab(index: Int) {
        saveCurrentState()
        val sh = ShotEntry(-1, AppContextHolder.appContext().getString(R.string.history))
        if (incognitoMode) incognitoTabs.add(index, sh) else normalTabs.add(index, sh)

        if (fragmentCache[1] == null) fragmentCache[1] = fragmentSwitcher?.findFragment(ViewPagerFragment::class.java) as? ViewPagerFragment ?: ViewPagerFragment::class.java.newInstance()
        val history: PreviewBindingFragment<*>? = fragmentCache[1]
        val current = currentFragment
        selectedIndex = index
        currentFragment = history
        saveTabIndex()
        if (history != null && fragmentSwitcher != null) {
            fragmentSwitcher?.switchFragment(current, history)
        }
    }

    /**
     * Inserts a blank web tab that takes the current nextTabId, selects it and shows the shared
     * BrowserFragment with homeUrl pending.
     */
    fun addHomeTab(index: Int, homeUrl: String?) {
        saveCurrentState()
        if (incognitoMode) incognitoTabs.add(index, ShotEntry(nextTabId, AppContextHolder.appContext().getString(R.string.blank)))
        else normalTabs.add(index, ShotEntry(nextTabId, AppContextHolder.appContext().getString(R.string.blank)))
        nextTabId++
        var home = (fragmentCache[0]) as? BrowserFragment

        if (home == null) {
            home = (fragmentSwitcher?.findFragment(BrowserFragment::class.java) as? BrowserFragment ?: BrowserFragment()).also { fragmentCache[0] = it }
        } else {
            // Only a reused fragment is flagged needsCacheClear, since it still holds the previous
            // tab's page; a newly found or created one is not.
            home.needsCacheClear = true
        }
        home.pendingUrl = homeUrl
        val current = currentFragment
        selectedIndex = index
        currentFragment = home
        saveTabIndex()
        if (fragmentSwitcher != null) {
            fragmentSwitcher?.switchFragment(current, home)
        }
    }

    /**
     * Puts the new blank tab at the front of the list and selects it.
     */
    fun addBlankTab() {
        addHomeTab(0, null)
    }

    /**
     * Shows the tab at index in the active list, restoring a web tab's saved page when needed; -1
     * is treated as 0.
     */
    fun selectTab(index: Int, homeUrl: String?) {
        var i = index
        if (i == -1) i = 0

        // Read before saveCurrentState, which sets ready back to false.
        var openPageRequested = activeTab?.ready ?: false
        saveCurrentState()
        val current = currentFragment
        var newFragment: PreviewBindingFragment<*>? = null
        val isIncognito = incognitoMode
        val incogTabs = incognitoTabs
        val normTabs = normalTabs
        var tabId = 0

        // With an empty list, tabId stays 0, so the tab is handled as a web tab.
        if (isIncognito) {
            if (!incogTabs.isEmpty()) {
                // An index past the end returns with no change, but saveCurrentState has already
                // run.
                if (i >= incogTabs.size) {
                    return
                }
                tabId = incogTabs[i].id
            }
        } else if (!normTabs.isEmpty()) {
            if (i >= normTabs.size) {
                return
            }
            tabId = normTabs[i].id
        }

        if (tabId == -2) {
            newFragment = (fragmentCache[2] as? GarbageFragment ?: ((fragmentSwitcher?.findFragment(GarbageFragment::class.java) as? GarbageFragment)
                ?: GarbageFragment()).also { fragmentCache[2] = it }) as PreviewBindingFragment<*>
        } else if (tabId == -1) {
            val history = (fragmentCache[1]) as? ViewPagerFragment
            newFragment = if (history == null) {
                (fragmentSwitcher?.findFragment(ViewPagerFragment::class.java) as? ViewPagerFragment
                    ?: ViewPagerFragment()).also { fragmentCache[1] = it }
            } else {
                history
            }
        } else {
            var overwriteHome = false
            var home = (fragmentCache[0]) as? BrowserFragment
            if (home == null) {
                home = (fragmentSwitcher?.findFragment(BrowserFragment::class.java) as? BrowserFragment ?: BrowserFragment()).also {
                    fragmentCache[0] = it
                }
                overwriteHome = true
            }

            home.pendingUrl = homeUrl

            // The page is reloaded only for a different index, a fragment found or created just
            // now, or a ready holder; selecting tab 2 again while on tab 2 with a cached fragment
            // and ready false keeps the current page.
            if (selectedIndex != i || overwriteHome || openPageRequested) {
                var bundle: Bundle? = null
                if (isIncognito) {
                    if (!incogTabs.isEmpty() && i < incogTabs.size) {
                        bundle = readBundle(AppContextHolder.application(), "BUNDLE_SAVE_${incogTabs[i].id}")
                    }
                } else if (!normTabs.isEmpty() && i < normTabs.size) {
                    bundle = readBundle(AppContextHolder.application(), "BUNDLE_SAVE_${normTabs[i].id}")
                }
                // Clears the old page's cache and history so the restored state doesn't mix with
                // it.
                activeTab?.webView?.let {
                    it.clearCache(false)
                    it.clearHistory()
                    it.stopLoading()
                }
                // A fragment not yet attached keeps the bundle in pendingSavedState; an attached
                // one restores it at once.
                if (!home.attached) {
                    home.pendingSavedState = bundle
                } else {
                    home.restoreState(bundle)
                }
            }
            newFragment = home
        }

        currentFragment = newFragment
        selectedIndex = i
        val curr = currentFragment
        // Stores only the index and class code here, not the tab table.
        if (curr != null && !incognitoMode) {
            if (curr is BrowserFragment) {
                KeyValueStore
                    .putValue(0, "KEY_TAB_CLASS2")
            }
            KeyValueStore.putValue(selectedIndex, "KEY_TAB_INDEX")
            normTabs.size
        }

        "$newFragment"
        if (newFragment != null && fragmentSwitcher != null) {
            fragmentSwitcher?.switchFragment(current, newFragment)
        }
    }

    /**
     * Persists the normal-tab table, the selection, nextTabId and a class code that matches the
     * tab ids (0 web, -1 history, -2 bookmarks); it does nothing in incognito mode or with no
     * fragment showing.
     */
    fun saveTabIndex() {
        val f = currentFragment
        if (f != null && !incognitoMode) {
            if (f is BrowserFragment) {
                KeyValueStore.putValue(0, "KEY_TAB_CLASS2")
            } else if (f is ViewPagerFragment) {
                KeyValueStore.putValue(-1,"KEY_TAB_CLASS2")
            } else if (f is GarbageFragment) {
                KeyValueStore.putValue(-2, "KEY_TAB_CLASS2")
            }
            KeyValueStore.putValue(selectedIndex, "KEY_TAB_INDEX")
            KeyValueStore.putJson(normalTabs, "KEY_TAB_INDEX_TABLE")
            KeyValueStore.putValue(nextTabId, "KEY_TAB_INDEX_VERSION")
            normalTabs.size
        }
    }

    /**
     * Snapshots the shown web page and its title into the selected entry, then persists through
     * saveTabIndex.
     */
    fun saveCurrentState() {
        if (selectedIndex == -1) return

        val tab = activeTab
        val curr = currentFragment
        // A ready holder consumes its flag and skips this one save.
        if (tab?.ready == true) {
            tab.ready = false
            return
        }

        if (curr != null) {
            if (curr is BrowserFragment) {
                val url = tab?.webView?.url
                val tabs = if (incognitoMode) incognitoTabs else normalTabs
                if (selectedIndex < tabs.size) {
                    if (!tabs.isEmpty()) {
                        // A blank page has nothing worth keeping, so its old saved file is deleted
                        // instead.
                        if (url == null || url == "about:blank") {
                            // The file name is built before launching, because selectedIndex may
                            // change before the coroutine runs.
                            val name = "BUNDLE_SAVE_${tabs[selectedIndex].id}"
                            AppScope.appScope.launch { deleteFile(AppContextHolder.application(), name) }
                        } else {
                            val bundle = Bundle()
                            val bundleSave = if (tab != null) {
                                val savedBundle = Bundle(ClassLoader.getSystemClassLoader())
                                tab.webView?.saveState(savedBundle)
                                savedBundle
                            } else
                                null

                            bundle.putString("SAVE_URL", url)
                            // The file holds SAVE_URL plus the web view's saveState output nested
                            // under "BUNDLE_SAVE_".
                            bundle.putBundle("BUNDLE_SAVE_", bundleSave)
                            val name = "BUNDLE_SAVE_${tabs[selectedIndex].id}"
                            AppScope.appScope.launch { writeBundle(name, bundle) }
                        }
                        val tab = tabs[selectedIndex]
                        val fw = curr
                        // The title is the blank string while the home view is visible, else the
                        // page title; a fragment that isn't added gets "Home".
                        tab.title = if (fw.isAdded) {
                            runCatching {
                                if (fw.isViewAttached && (fw.binding as BrowserBinding).homeView.visibility == View.VISIBLE)
                                    fw.getString(R.string.blank)
                                else {
                                    activeTab?.webView?.title.orEmpty()
                                }
                            }.getOrDefault("Home")
                        } else "Home"

                    }
                    // Reached only when selectedIndex is inside the list, so a browser fragment
                    // with an out-of-range index persists nothing.
                    saveTabIndex()
                }
            } else {
                saveTabIndex()
            }
        }
    }

    /**
     * Switches lists, keeping the old index in KEY_TAB_INDEX_SWITCH; with selectedIndex -1 and no
     * fragment, the next saveCurrentState does nothing until a tab is selected again.
     */
    fun setIncognito(incognito: Boolean) {
        incognitoMode = incognito
        KeyValueStore.putValue(selectedIndex, "KEY_TAB_INDEX_SWITCH")
        selectedIndex = -1
        currentFragment = null
        activeTab?.setCacheEnabled(incognito)
        EventBus.get(FlagHolderK::class.java.name)
            .post(FlagHolderK(incognito))
    }

    /**
     * Moves the selected tab to the end of the other list and keeps it selected there; normal
     * [A,B,C] with index 1 and incognito [X] become [A,C] and [X,B], with index 1.
     */
    fun moveTab(setIncognito: Boolean) {
        if (selectedIndex == -1) {
            return
        }
        incognitoMode = setIncognito
        activeTab?.setCacheEnabled(setIncognito)
        KeyValueStore.putValue(selectedIndex, "KEY_TAB_INDEX_SWITCH")
        if (setIncognito) {
            val move = normalTabs.removeAt(selectedIndex)
            selectedIndex = incognitoTabs.size
            incognitoTabs.add(move)
            // Refills an emptied normal list with one blank tab and stores the table and
            // nextTabId.
            if (normalTabs.size == 0) {
                normalTabs.add(0, ShotEntry(nextTabId, AppContextHolder.appContext().getString(R.string.blank)))
                nextTabId++
            }
            KeyValueStore.putJson(normalTabs, "KEY_TAB_INDEX_TABLE")
            KeyValueStore.putValue(nextTabId, "KEY_TAB_INDEX_VERSION")
        } else {
            // Moving back to the normal list stores nothing here.
            val move = incognitoTabs.removeAt(selectedIndex)
            selectedIndex = normalTabs.size
            normalTabs.add(move)
        }
        EventBus.get(FlagHolderK::class.java.name)
            .post(FlagHolderK(setIncognito))
    }

    /**
     * Selects the first tab in the active list that fits clazz, or adds one at selectedIndex; with
     * tabs [-1,-2,5] and BrowserFragment, i counts up to 2 and tab 2 is selected.
     */
    fun openPage(clazz: Class<out Any?>, homeUrl: String?) {
        var i = 0
        if (selectedIndex == -1) {
            selectedIndex = 0
        }
        val tabs: MutableCollection<ShotEntry> = if (incognitoMode) incognitoTabs else normalTabs
        val currentFragment1 = currentFragment
        // When that kind of fragment is already showing, the current tab is just selected again
        // with homeUrl.
        if (currentFragment1?.javaClass == clazz) {
            selectTab(selectedIndex, homeUrl)
            return
        }
        if (clazz == BrowserFragment::class.java) {
            for (shortCut in tabs) {
                if (shortCut.id >= 0) {
                    selectTab(i, homeUrl)
                    return
                } else {
                    i++
                }
            }
            addHomeTab(selectedIndex, homeUrl)
        } else if (clazz == ViewPagerFragment::class.java) {
            for (shortCut in tabs) {
                if (shortCut.id == -1) {
                    selectTab(i, homeUrl)
                    return
                } else {
                    i++
                }
            }
            addHistoryTab(selectedIndex)
        } else if (clazz == GarbageFragment::class.java) {
            for (shortCut in tabs) {
                if (shortCut.id == -2) {
                    selectTab(i, homeUrl)
                    return
                } else {
                    i++
                }
            }
            addFavoritesTab(selectedIndex)
        }
    }
    /**
     * Closes closeable if it is not null and prints, instead of throwing, an IOException from
     * close.
     */
    fun closeQuietly(closeable: Closeable?) {
        if (closeable == null) {
            return
        }
        try {
            closeable.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
