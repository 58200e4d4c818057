package unnamed

import com.torlelia.zhensuo.common.http.VideoApi

/**
 * The service of the diary picture pages (the diary's linked brand or project, VideoApi), on the
 * current base URL.
 */
object DiaryApiClient {
    val api: VideoApi
        get() = ApiClient.getVideoApi()
}
