/*
 * Sends a captured response body to a handler chosen by the response host, the response path and
 * the request URL's last segment. TikTok, most Instagram and all Twitter cases start a coroutine
 * on AppScope.appScope, so this function returns without waiting for them. Instagram GraphQL
 * bodies and Veoh getVideo bodies are handled inline. The TikTok branch is kept apart by else,
 * Instagram matches return early, and the Twitter loop breaks, so at most one handler runs per
 * call.
 */
package J4

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.launch.AppScope
import kotlinx.coroutines.launch
import app.data.sync.ImmersiveTimelineFetcher
import app.data.sync.UserTimelineFetcher
import app.data.sync.parseXhrResource
import app.data.sync.runHomeTimelineJob
import app.data.sync.runTikTokDetailJob
import app.data.sync.runTweetDetailJob
import app.data.sync.runTweetResultJob
import app.data.sync.runWrappedItemListJob
import parser.InstagramParser
import parser.VeohResponse
import sniffer.InstagramPaths
import sniffer.TwitterPaths

suspend fun routeNetworkResponse(requestUrl: String, responseUrl: String, resource: String) {
        val requestUri = Uri.parse(requestUrl)
        val responseUri = Uri.parse(responseUrl)
        val responseHost = responseUri.host
        val responsePath = responseUri.path
        // Hosts are matched by substring with ignoreCase false, so a subdomain such as
        // m.tiktok.com also takes this branch.
        if (responseHost != null && responsePath != null && responseHost.contains("tiktok.com", false)) {
            // The request URL decides first: a request ending in the segment "detail" goes to the
            // detail job even when the response path also contains item_list.
            if (requestUri.lastPathSegment == "detail") {
                AppScope.appScope.launch {
                    runTikTokDetailJob(resource)
                }
            } else if (responsePath.contains("item_list", false)) {
                AppScope.appScope.launch {
                    runWrappedItemListJob(resource)
                }
            }
        } else {
            // Instagram responses that match no known path fall through to the checks below
            if (responseHost != null && responseHost.contains("instagram.com", false) && responsePath != null) {
                // Only the first PATHS entry found in the path counts, and the return after it
                // also skips the Veoh and Twitter checks, even when neither the GraphQL prefix nor
                // the media prefix matched.
                for (urlSegment in InstagramPaths.PATHS) {
                    if (responsePath.contains(urlSegment, false)) {
                        if (responsePath.startsWith("/graphql/query", false)) {
                            InstagramParser.handleGraphQl(requestUrl, resource)
                        } else if (responsePath.startsWith("/api/v1/media", false)) {
                            AppScope.appScope.launch {
                                parseXhrResource(resource)
                            }
                        }
                        return
                    }
                }
            }
            if (responseUrl.contains("https://www.veoh.com/watch/getVideo", false)) {
                val videoDetail: VeohResponse = Gson().fromJson(resource, object : TypeToken<VeohResponse>() {})
                // The `as?` casts bind tighter than `to`, so the pair is request id to title. Its
                // second part is null when video is not a map or title is not a string.
                val videoUrl = (videoDetail.response.data as? Map<*, *>)?.let {
                    videoDetail.request.id to (it["video"] as? Map<*, *>)?.get("title") as? String
                }
                if (videoUrl != null) {
                    // A null id or a null title returns from the whole function, and nothing is
                    // written.
                    DownloadRegistry.titleRules[videoUrl.first ?: return] = videoUrl.second ?: return
                }
            } else if (responseHost != null) {
                // The loop stops at the first matching host, whether or not the request's last
                // segment names a known operation.
                for (urlSegment in TwitterPaths.HOSTS) {
                    if (responseHost.contains(urlSegment, false)) {
                        requestUri.lastPathSegment?.let {
                            // Only these five segments start a job; any other segment is ignored.
                            when (it) {
                                "HomeTimeline" -> {
                                    AppScope.appScope.launch {
                                        runHomeTimelineJob(resource)
                                    }
                                }

                                "UserTweets" -> {
                                    AppScope.appScope.launch {
                                        UserTimelineFetcher.fetch(resource)
                                    }
                                }

                                "TweetResultByRestId" -> {
                                    AppScope.appScope.launch {
                                        runTweetResultJob(resource)
                                    }
                                }

                                "ImmersiveMedia" -> {
                                    AppScope.appScope.launch {
                                        ImmersiveTimelineFetcher.fetch(resource)
                                    }
                                }

                                "TweetDetail" -> {
                                    AppScope.appScope.launch {
                                        runTweetDetailJob(resource)
                                    }
                                }
                            }
                        }
                        break
                    }
                }
            }
        }
}
