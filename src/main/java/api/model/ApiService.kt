package api.model

import dd.j
import Pd.e_2
import app.news.NewsListResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url
import vd.H_2

/**
 * Each path starts with "/", so Retrofit resolves it against the host root of the base URL and
 * drops any path the base URL carries.
 */
interface ApiService {

    /**
     * Fetch category and group configuration.
     */
    @POST("/api-v2/system/navigateWebsite/home")
    fun getNavigateWebsiteHome(@Body request: H_2): j<ApiResponse<CategoryGroupsData>>

    /**
     * Fetch the promotion websites list.
     */
    @POST("/api-v2/system/promotionPosition/fetch")
    fun fetchPromotionPosition(@Body request: H_2): j<ApiResponse<PromotionPositionData>>

    /**
     * Fetch the download site list.
     */
    @POST("/api-v2/system/downloadWebsite/fetch")
    fun fetchDownloadWebsite(@Body request: H_2): j<ApiResponse<WebsitesResponse>>

    /**
     * Get Google hot words
     */
    @POST("/api-v2/article/googleHotWords")
    fun getGoogleHotWords(@Body request: H_2): j<ApiResponse<HotWordList>>

    /**
     * Get news feed list
     */
    @POST("/api-v2/article/topNews/list")
    fun getTopNewsList(@Body request: TopNewsListRequest): j<ApiResponse<NewsListResponse>>

    /**
     * Uses the same response type as getTopNewsList, but its request has no large field.
     */
    @POST("/api-v2/article/topNews/listV2")
    fun getTopNewsListV2(@Body request: TopNewsListV2Request): j<ApiResponse<NewsListResponse>>

    /**
     * Report app install
     */
    @POST("/api-v2/app/install")
    fun reportAppInstall(@Body request: UserTypeInfo): j<ApiResponse<UserSession>>

    /**
     * Get user power info
     */
    @POST("/api-v2/pay/getUserPower")
    fun getUserPower(@Body request: H_2): j<ApiResponse<UserPowerResponse>>

    /**
     * Get climate info at start
     */
    @POST("/api-v2/climate/atStart")
    fun getClimateAtStart(@Body request: GeoRegion): j<ApiResponse<WeatherBackgroundInfo>>

    /**
     * Get background image info
     */
    @POST("/api-v2/climate/backgroundImages")
    fun getBackgroundImages(@Body request: H_2): j<ApiResponse<SearchResultList>>
    /**
     * Same endpoint as getBackgroundImages, differing only in return wrapper. Keep the two paths
     * in sync.
     */
    @POST("/api-v2/climate/backgroundImages")
    fun getBackgroundImagesRx(@Body request: H_2): e_2<ApiResponse<SearchResultList>>

    /**
     * The body's token has no accessor, so only filter_news_ids can be set from Kotlin code.
     */
    @POST("/api-v2/article/topNews/recommend")
    fun getTopNewsRecommend(@Body request: TopNewsRecommendRequest): e_2<ApiResponse<TopNewsRecommendData>>

    /**
     * Posts to the same path as getClimateParticularsRx. A change to one path should be mirrored
     * in the other.
     */
    @POST("/api-v2/climate/particulars")
    fun getClimateParticulars(@Body request: GeoRegion): j<ApiResponse<WeatherReport>>

    @POST("/api-v2/climate/particulars")
    fun getClimateParticularsRx(@Body request: GeoRegion): e_2<ApiResponse<WeatherReport>>

    /**
     * As suspend functions, these return the parsed body directly. Retrofit throws HttpException
     * on a non-2xx status, so ApiResponse.code is only checked once the HTTP call succeeds.
     */
    @POST("/api-v2/article/historyToday/list")
    suspend fun getHistoryTodayList(@Body request: TokenRequest): ApiResponse<FeedPageData>

    /**
     * Paging is driven by date_index_max, not by a token.
     */
    @POST("/api-v2/article/historyToday/past")
    suspend fun getHistoryTodayPast(@Body request: HistoryTodayPastRequest): ApiResponse<FeedPageData>

    /**
     * Shares NewsIdRequest with getNewsInfoDetail, but its data is mapped to a different response
     * type.
     */
    @POST("/api-v2/article/historyToday/detail")
    suspend fun getHistoryTodayDetail(@Body request: NewsIdRequest): ApiResponse<HistoryTodayDetailData>

    /**
     * Posts to the same path as getHistoryTodayCurrentRx, which maps the data to NewsInfoHolder
     * instead.
     */
    @POST("/api-v2/article/historyToday/current")
    suspend fun getHistoryTodayCurrent(@Body request: TokenRequest): ApiResponse<HistoryTodayDetailData>

    /**
     * The short video calls share FeedPageData, so token and items are read the same way for each.
     */
    @POST("/api-v2/article/shortVideo/list")
    suspend fun getShortVideoList(@Body request: TokenRequest): ApiResponse<FeedPageData>

    /**
     * Get recommended short video list
     */
    @POST("/api-v2/article/shortVideo/recommend")
    suspend fun getShortVideoRecommend(@Body request: ShortVideoRecommendRequest): ApiResponse<FeedPageData>

    /**
     * The body carries the inherited token plus media_id.
     */
    @POST("/api-v2/article/shortVideo/mediaHomepage")
    suspend fun getShortVideoMediaHomepage(@Body request: MediaHomepageRequest): ApiResponse<FeedPageData>

    /**
     * Same path as getClimateWarning, with a different return wrapper.
     */
    @POST("/api-v2/climate/warning")
    fun getClimateWarningRx(@Body request: GeoRegion): e_2<ApiResponse<LocationAlerts>>

    @POST("/api-v2/system/wholeConfig")
    fun getWholeConfig(@Body request: H_2): j<ApiResponse<DownloadUrls>>

    @POST("/api-v2/system/adbWhiteList/fetch")
    fun fetchAdbWhiteList(@Body request: H_2): j<ApiResponse<DomainsPage>>

    @POST("/api-v2/system/domainWhiteList/fetch")
    fun fetchDomainWhiteList(@Body request: H_2): j<ApiResponse<DomainsPage>>

    /**
     * Report theLink URL to server
     */
    @POST("/api-v2/theLink/request")
    fun requestTheLink(@Body request: TheLinkRequest): j<ApiResponse<NewsFeedItem>>

    @POST("/api-v2/ads/getDotBlacklist")
    fun getDotBlacklistRx(@Body request: H_2): e_2<ApiResponse<PackageListResponse>>

    @POST("/api-v2/clientUser/browsingHistory/add")
    fun addBrowsingHistoryRx(@Body request: CleanRecord): e_2<ApiResponse<ResultResponse>>

    /**
     * Get the list of records by page
     */
    @POST("/api-v2/clientUser/shortcutBookmark/fetch")
    fun fetchShortcutBookmarksRx(@Body request: PagedTimeRequest): e_2<ApiResponse<SetGroupResponse>>

    /**
     * Add shortcut bookmark
     */
    @POST("/api-v2/clientUser/shortcutBookmark/add")
    fun addShortcutBookmark(@Body request: SetInfoPage): e_2<ApiResponse<ResultResponse>>

    /**
     * Get the list of records by page
     */
    @POST("/api-v2/clientUser/browsingHistory/fetchV2")
    fun fetchBrowsingHistoryV2Rx(@Body request: PagedTimeRequest): e_2<ApiResponse<SetRecordPage>>

    /**
     * Get the list of bookmarks by page
     */
    @POST("/api-v2/clientUser/bookmark/fetchV2")
    fun fetchBookmarksV2Rx(@Body request: PagedTimeRequest): e_2<ApiResponse<BookmarkListResponse>>

    /**
     * Add bookmark
     */
    @POST("/api-v2/clientUser/bookmark/add")
    fun addBookmarkRx(@Body request: TimedArticleList): e_2<ApiResponse<ResultResponse>>

    @POST("/api-v2/clientUser/adviceSubmit")
    fun submitAdvice(@Body request: FeedbackRequest): j<ApiResponse<ResultResponse>>

    /**
     * Get the list of records by page
     */
    @POST("/api-v2/clientUser/searchHistory/fetch")
    fun fetchSearchHistoryRx(@Body request: PagedTimeRequest): e_2<ApiResponse<CreatedSetsResponse>>

    /**
     * Add search history
     */
    @POST("/api-v2/clientUser/searchHistory/add")
    fun addSearchHistoryRx(@Body request: NamedEntryPage): e_2<ApiResponse<ResultResponse>>

    @POST("/api-v2/article/newsInfo/detail")
    fun getNewsInfoDetail(@Body request: NewsIdRequest): j<ApiResponse<NewsInfoDetailData>>

    @POST("/api-v2/clientUser/report/errorUrl")
    fun reportErrorUrl(@Body request: UrlBody): j<ApiResponse<UrlBody>>

    /**
     * Same path as reportAppInstall. Both map data to UserSession.
     */
    @POST("/api-v2/app/install")
    fun reportAppInstallRx(@Body request: UserTypeInfo): e_2<ApiResponse<UserSession>>

    @POST("/api-v2/clientUser/report/adbError")
    fun reportAdbError(@Body request: AdbErrorReportRequest): j<ApiResponse<ResultResponse>>

    /**
     * Same path as getHistoryTodayCurrent, but with a different body type and with data mapped to
     * NewsInfoHolder.
     */
    @POST("/api-v2/article/historyToday/current")
    fun getHistoryTodayCurrentRx(@Body request: H_2): e_2<ApiResponse<NewsInfoHolder>>

    /**
     * Upload a request body to the given URL
     */
    @PUT
    fun uploadToUrl(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Body file: H_2
    ): e_2<Void>

    @POST("/api-v2/sign/fcmToken")
    fun registerFcmToken(@Body request: FcmTokenRequest): j<ApiResponse<ResultResponse>>

    @POST("/api-v2/article/searchByCategoryV2")
    fun searchByCategoryV2(@Body request: SearchByCategoryRequest): j<ApiResponse<NewsListResponse>>

    @POST("/api-v2/pay/queryPayGoods")
    fun getPayGoods(@Body request: H_2): j<ApiResponse<PayGoodsData>>

    @POST("/api-v2/pay/checkGooglePay")
    fun checkGooglePay(@Body request: PayOrder): j<ApiResponse<ResultResponse>>

    @POST("/api-v2/gcs/createToken")
    fun createGcsToken(@Body request: FileUploadInfo): j<ApiResponse<UploadCredentials>>

    /**
     * Posts the uploaded entries to the gcs/done path, alongside createGcsToken.
     */
    @POST("/api-v2/gcs/done")
    fun completeGcsUpload(@Body request: FileEntryList): j<ApiResponse<ResultResponse>>

    @POST("/api-v2/sign/logout")
    fun logout(@Body request: H_2): j<ApiResponse<ResultResponse>>

    @POST("/api-v2/sign/otherLogin")
    fun otherLogin(@Body request: OtherLoginRequest): j<ApiResponse<UserSession>>

    /**
     * Duplicates the path of getClimateWarningRx.
     */
    @POST("/api-v2/climate/warning")
    fun getClimateWarning(@Body request: GeoRegion): j<ApiResponse<LocationAlerts>>
}
