/*
 * Declares the backend's Retrofit endpoints. Each method POSTs a request body to a root-relative
 * path, except uploadToUrl, which PUTs a RequestBody to a full URL with an Authorization header.
 * Replies are wrapped in ApiResponse and come in three styles. A Flow needs a Flow-capable call
 * adapter registered on the Retrofit instance. A Call sends nothing until it is executed or
 * enqueued. A suspend function returns the body directly and throws on non-2xx replies. Paths
 * begin with a slash, so any path segment in the base URL is dropped. Several paths are declared
 * twice, once per style.
 */
package api.model

import kotlinx.coroutines.flow.Flow
import app.news.NewsListResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface ApiService {

    /**
     * Fetch category and group configuration.
     */
    @POST("/api-v2/system/navigateWebsite/home")
    fun getNavigateWebsiteHome(@Body request: RequestBody): Flow<ApiResponse<CategoryGroupsData>>

    /**
     * Fetch the promotion websites list.
     */
    @POST("/api-v2/system/promotionPosition/fetch")
    fun fetchPromotionPosition(@Body request: RequestBody): Flow<ApiResponse<PromotionPositionData>>

    /**
     * Fetch the download site list.
     */
    @POST("/api-v2/system/downloadWebsite/fetch")
    fun fetchDownloadWebsite(@Body request: RequestBody): Flow<ApiResponse<WebsitesResponse>>

    /**
     * Get Google hot words
     */
    @POST("/api-v2/article/googleHotWords")
    fun getGoogleHotWords(@Body request: RequestBody): Flow<ApiResponse<ItemList>>

    /**
     * Get news feed list
     */
    @POST("/api-v2/article/topNews/list")
    fun getTopNewsList(@Body request: TopNewsListRequest): Flow<ApiResponse<NewsListResponse>>

    /**
     * Same reply type as getTopNewsList, but the body carries only a token and no large flag.
     */
    @POST("/api-v2/article/topNews/listV2")
    fun getTopNewsListV2(@Body request: TopNewsListV2Request): Flow<ApiResponse<NewsListResponse>>

    /**
     * Report app install
     */
    @POST("/api-v2/app/install")
    fun reportAppInstall(@Body request: UserTypeInfo): Flow<ApiResponse<UserSession>>

    /**
     * Get user power info
     */
    @POST("/api-v2/pay/getUserPower")
    fun getUserPower(@Body request: RequestBody): Flow<ApiResponse<UserPowerResponse>>

    /**
     * Get climate info at start
     */
    @POST("/api-v2/climate/atStart")
    fun getClimateAtStart(@Body request: GeoRegion): Flow<ApiResponse<WeatherBackgroundInfo>>

    /**
     * Get background image info
     */
    @POST("/api-v2/climate/backgroundImages")
    fun getBackgroundImages(@Body request: RequestBody): Flow<ApiResponse<SearchResultList>>
    /**
     * Same path as getBackgroundImages, returned as a Call that the caller runs with execute or
     * enqueue.
     */
    @POST("/api-v2/climate/backgroundImages")
    fun getBackgroundImagesRx(@Body request: RequestBody): Call<ApiResponse<SearchResultList>>

    /**
     * Filter ids and token go in the body; the reply holds items plus its own token.
     */
    @POST("/api-v2/article/topNews/recommend")
    fun getTopNewsRecommend(@Body request: TopNewsRecommendRequest): Call<ApiResponse<TopNewsRecommendData>>

    /**
     * Flow form of the particulars call; the Rx method below uses the same path and GeoRegion
     * body.
     */
    @POST("/api-v2/climate/particulars")
    fun getClimateParticulars(@Body request: GeoRegion): Flow<ApiResponse<WeatherReport>>

    @POST("/api-v2/climate/particulars")
    fun getClimateParticularsRx(@Body request: GeoRegion): Call<ApiResponse<WeatherReport>>

    /**
     * Suspend call: yields the ApiResponse directly and throws on an HTTP error instead of
     * emitting.
     */
    @POST("/api-v2/article/historyToday/list")
    suspend fun getHistoryTodayList(@Body request: TokenRequest): ApiResponse<FeedPageData>

    /**
     * Body is only the date_index_max number; the reply shares FeedPageData with the list call.
     */
    @POST("/api-v2/article/historyToday/past")
    suspend fun getHistoryTodayPast(@Body request: HistoryTodayPastRequest): ApiResponse<FeedPageData>

    /**
     * Looks up one entry by news_id; the reply's info field holds a single News.
     */
    @POST("/api-v2/article/historyToday/detail")
    suspend fun getHistoryTodayDetail(@Body request: NewsIdRequest): ApiResponse<HistoryTodayDetailData>

    /**
     * Same reply type as the detail call, but selected by token rather than news_id.
     */
    @POST("/api-v2/article/historyToday/current")
    suspend fun getHistoryTodayCurrent(@Body request: TokenRequest): ApiResponse<HistoryTodayDetailData>

    /**
     * Shares FeedPageData with the history feeds; only the path differs from getHistoryTodayList.
     */
    @POST("/api-v2/article/shortVideo/list")
    suspend fun getShortVideoList(@Body request: TokenRequest): ApiResponse<FeedPageData>

    /**
     * Get recommended short video list
     */
    @POST("/api-v2/article/shortVideo/recommend")
    suspend fun getShortVideoRecommend(@Body request: ShortVideoRecommendRequest): ApiResponse<FeedPageData>

    /**
     * Body adds media_id to the token; the FeedPageData reply can also carry media_info.
     */
    @POST("/api-v2/article/shortVideo/mediaHomepage")
    suspend fun getShortVideoMediaHomepage(@Body request: MediaHomepageRequest): ApiResponse<FeedPageData>

    /**
     * Call form of climate/warning; getClimateWarning at the end returns the same data as a Flow.
     */
    @POST("/api-v2/climate/warning")
    fun getClimateWarningRx(@Body request: GeoRegion): Call<ApiResponse<LocationAlerts>>

    /**
     * Raw RequestBody input means the caller builds the bytes and content type itself; the reply
     * parses as DownloadUrls.
     */
    @POST("/api-v2/system/wholeConfig")
    fun getWholeConfig(@Body request: RequestBody): Flow<ApiResponse<DownloadUrls>>

    /**
     * Both whitelist calls parse into the same DomainsPage type, so one handler can serve either.
     */
    @POST("/api-v2/system/adbWhiteList/fetch")
    fun fetchAdbWhiteList(@Body request: RequestBody): Flow<ApiResponse<DomainsPage>>

    @POST("/api-v2/system/domainWhiteList/fetch")
    fun fetchDomainWhiteList(@Body request: RequestBody): Flow<ApiResponse<DomainsPage>>

    /**
     * Report theLink URL to server
     */
    @POST("/api-v2/theLink/request")
    fun requestTheLink(@Body request: TheLinkRequest): Flow<ApiResponse<NewsFeedItem>>

    /**
     * The reply's list holds the blacklist strings, and package_id stays private in
     * PackageListResponse.
     */
    @POST("/api-v2/ads/getDotBlacklist")
    fun getDotBlacklistRx(@Body request: RequestBody): Call<ApiResponse<PackageListResponse>>

    /**
     * CleanRecord body; the outcome comes back as ResultResponse's result string.
     */
    @POST("/api-v2/clientUser/browsingHistory/add")
    fun addBrowsingHistoryRx(@Body request: CleanRecord): Call<ApiResponse<ResultResponse>>

    /**
     * Get the list of records by page
     */
    @POST("/api-v2/clientUser/shortcutBookmark/fetch")
    fun fetchShortcutBookmarksRx(@Body request: PagedTimeRequest): Call<ApiResponse<SetGroupResponse>>

    /**
     * Add shortcut bookmark
     */
    @POST("/api-v2/clientUser/shortcutBookmark/add")
    fun addShortcutBookmark(@Body request: SetInfoPage): Call<ApiResponse<ResultResponse>>

    /**
     * Get the list of records by page
     */
    @POST("/api-v2/clientUser/browsingHistory/fetchV2")
    fun fetchBrowsingHistoryV2Rx(@Body request: PagedTimeRequest): Call<ApiResponse<SetRecordPage>>

    /**
     * Get the list of bookmarks by page
     */
    @POST("/api-v2/clientUser/bookmark/fetchV2")
    fun fetchBookmarksV2Rx(@Body request: PagedTimeRequest): Call<ApiResponse<SetPage>>

    /**
     * Add bookmark
     */
    @POST("/api-v2/clientUser/bookmark/add")
    fun addBookmarkRx(@Body request: TimedArticleList): Call<ApiResponse<ResultResponse>>

    @POST("/api-v2/clientUser/adviceSubmit")
    fun submitAdvice(@Body request: FeedbackRequest): Flow<ApiResponse<ResultResponse>>

    /**
     * Get the list of records by page
     */
    @POST("/api-v2/clientUser/searchHistory/fetch")
    fun fetchSearchHistoryRx(@Body request: PagedTimeRequest): Call<ApiResponse<CreatedSetsResponse>>

    /**
     * Add search history
     */
    @POST("/api-v2/clientUser/searchHistory/add")
    fun addSearchHistoryRx(@Body request: NamedEntryPage): Call<ApiResponse<ResultResponse>>

    /**
     * Same NewsIdRequest body as the history detail call, but with a separate NewsInfoDetailData
     * reply.
     */
    @POST("/api-v2/article/newsInfo/detail")
    fun getNewsInfoDetail(@Body request: NewsIdRequest): Flow<ApiResponse<NewsInfoDetailData>>

    /**
     * The reply is parsed as the same UrlBody type that was sent.
     */
    @POST("/api-v2/clientUser/report/errorUrl")
    fun reportErrorUrl(@Body request: UrlBody): Flow<ApiResponse<UrlBody>>

    /**
     * Call form of reportAppInstall; both return a UserSession from the same path.
     */
    @POST("/api-v2/app/install")
    fun reportAppInstallRx(@Body request: UserTypeInfo): Call<ApiResponse<UserSession>>

    /**
     * Body serializes to a single url field.
     */
    @POST("/api-v2/clientUser/report/adbError")
    fun reportAdbError(@Body request: AdbErrorReportRequest): Flow<ApiResponse<ResultResponse>>

    /**
     * Same path as getHistoryTodayCurrent, but with a raw body and a NewsInfoHolder reply.
     */
    @POST("/api-v2/article/historyToday/current")
    fun getHistoryTodayCurrentRx(@Body request: RequestBody): Call<ApiResponse<NewsInfoHolder>>

    /**
     * Upload a request body to the given URL
     */
    @PUT
    fun uploadToUrl(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Body file: RequestBody
    ): Call<Void>

    /**
     * Registers the FCM token; the reply is the generic ResultResponse.
     */
    @POST("/api-v2/sign/fcmToken")
    fun registerFcmToken(@Body request: FcmTokenRequest): Flow<ApiResponse<ResultResponse>>

    /**
     * Reuses NewsListResponse, the reply type of the topNews list calls.
     */
    @POST("/api-v2/article/searchByCategoryV2")
    fun searchByCategoryV2(@Body request: SearchByCategoryRequest): Flow<ApiResponse<NewsListResponse>>

    @POST("/api-v2/pay/queryPayGoods")
    fun getPayGoods(@Body request: RequestBody): Flow<ApiResponse<PayGoodsData>>

    @POST("/api-v2/pay/checkGooglePay")
    fun checkGooglePay(@Body request: PayOrder): Flow<ApiResponse<ResultResponse>>

    @POST("/api-v2/gcs/createToken")
    fun createGcsToken(@Body request: FileUploadInfo): Flow<ApiResponse<UploadCredentials>>

    @POST("/api-v2/gcs/done")
    fun completeGcsUpload(@Body request: FileEntryList): Flow<ApiResponse<ResultResponse>>

    @POST("/api-v2/sign/logout")
    fun logout(@Body request: RequestBody): Flow<ApiResponse<ResultResponse>>

    /**
     * OtherLoginRequest carries account type, id, access token, name and photo; the reply is a
     * UserSession, as with app install.
     */
    @POST("/api-v2/sign/otherLogin")
    fun otherLogin(@Body request: OtherLoginRequest): Flow<ApiResponse<UserSession>>

    @POST("/api-v2/climate/warning")
    fun getClimateWarning(@Body request: GeoRegion): Flow<ApiResponse<LocationAlerts>>
}
