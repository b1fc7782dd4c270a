package app.recommend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.model.ApiClient
import api.model.languageBody
import app.browser.ConstKind
import app.browser.TypedValue2
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteCategory
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteDetail
import com.ixvoro.quick.browser.ui.recommend.model.WebSiteGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * Data of the recommend-websites screen from navigateWebsite/home: the category tabs, and the
 * detail list (per category a header row, then its websites, and one spacer row at the end).
 */
class RecommendViewModel : ViewModel() {

    val categories = MutableLiveData<List<WebSiteCategory>>()

    val details = MutableLiveData<List<TypedValue2>>()

    suspend fun loadRecommendWebsitesConfig() {
        ApiClient.service.getNavigateWebsiteHome(languageBody())
            .flowOn(Dispatchers.IO)
            .catch { e ->
                e.printStackTrace()
                // The list already shown stays; the emission only ends the loading spinner.
                details.postValue(details.value ?: emptyList())
            }
            .collect { response ->
                val data = response.data
                if (response.code != 0 || data == null) {
                    details.postValue(details.value ?: emptyList())
                    return@collect
                }
                val categoryItems = data.categoryList ?: arrayListOf()
                categories.postValue(categoryItems.map { WebSiteCategory(it.id, it.name, it.imageUrl) })
                val rows = ArrayList<TypedValue2>()
                for (group in data.groups ?: arrayListOf()) {
                    val websites = group.websites ?: continue
                    val category = categoryItems.firstOrNull { it.id == group.categoryId }
                    rows.add(WebSiteGroup(group.categoryId, group.name ?: category?.name ?: "", category?.imageUrl))
                    websites.forEach { rows.add(WebSiteDetail(it.name, it.url, it.iconUrl, it.iconUrl)) }
                }
                // The spacer (any type other than 0 and 1) lets the last section scroll to the top.
                if (rows.isNotEmpty()) rows.add(ConstKind(2))
                details.postValue(rows)
            }
    }
}
