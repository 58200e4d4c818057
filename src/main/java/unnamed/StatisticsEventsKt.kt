/*
 * Builds analytics events for the app's pages and hands them to StatisticsSDK. Each report
 * function puts its arguments into a new HashMap under snake_case keys, merges any caller map,
 * then passes the map with a fixed event name to sendEvent, where the isNow flag picks the SDK
 * call. The two page-data reports start instead from PageData.buildPageParams and always call
 * onEventNow. No state is shared between calls, because every call builds its own map. The short
 * functions at the end forward to the main reports with fixed arguments, so callers can use other
 * names.
 */
@file:JvmName("StatisticsEventsKt")

package unnamed

import android.text.TextUtils
import com.selledex.base.bean.PageData
import com.selledex.statistics.StatisticsSDK

fun requireNonEmpty(value: String?, message: String) {
    // The comparison result is not used, so this check never fails.
    value == ""
}

/**
 * isNow selects StatisticsSDK.onEventNow, otherwise onEvent. Every report in this file goes
 * through here except reportPageEvent and reportPageEventPairs, which call onEventNow directly.
 */
fun sendEvent(isNow: Boolean, params: HashMap<String, Any>, eventName: String) {
    if (isNow) {
        StatisticsSDK.onEventNow(eventName, params)
    } else {
        StatisticsSDK.onEvent(eventName, params)
    }
}

/**
 * Copies six PageData fields into a new map, so all six keys are always present. The field
 * page_link is sent under the key referrer_link, not page_link.
 */
fun PageData.buildPageParams(): HashMap<String, Any> {
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["tab_name"] = tabName
    params["referrer"] = referrer
    params["referrer_id"] = referrerId
    params["referrer_link"] = page_link
    params["business_id"] = businessId
    return params
}

@JvmOverloads
fun onClickTabEvent(
    pageName: String,
    tabName: String,
    businessId: String = "",
    referer: String = "",
    refererId: String = "",
    refererTabName: String = "",
    query: String = "",
    refererLink: String? = "",
    position: Int = -1,
    map: Map<String, Any>? = null,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    requireNonEmpty(tabName, "tab_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["business_id"] = businessId
    params["referrer"] = referer
    params["referrer_id"] = refererId
    params["tab_name"] = tabName
    // query, referrer_tab_name and referrer_link are added only when non-empty. business_id,
    // referrer and referrer_id are always sent, even as "".
    if (!TextUtils.isEmpty(query)) {
        params["query"] = query
    }
    if (!TextUtils.isEmpty(refererTabName)) {
        params["referrer_tab_name"] = refererTabName
    }
    // TextUtils.isEmpty counts null as empty, so the !! below is reached only with a non-null
    // value.
    if (!TextUtils.isEmpty(refererLink)) {
        params["referrer_link"] = refererLink!!
    }
    // -1 is the "no position" value and leaves the key out; 0 is a real position and is sent.
    if (position != -1) {
        params["position"] = position
    }
    // isNullOrEmpty skips both a null map and an empty map.
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    sendEvent(isNow, params, "on_click_tab")
}

/**
 * The map is merged after page_name and status, so a map entry named status replaces the status
 * argument.
 */
@JvmOverloads
fun reportStatusWithMap(
    pageName: String,
    status: String,
    map: HashMap<String, Any>? = null,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    requireNonEmpty(status, "status不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["status"] = status
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    sendEvent(isNow, params, "report_status")
}

/**
 * Here position is written after the map, so an explicit position wins: map {position: 5} with
 * position = 2 sends 2, while position = -1 keeps the map's 5.
 */
@JvmOverloads
fun reportClickCardPosition(
    pageName: String,
    position: Int = -1,
    map: Map<String, Any>? = null,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    if (position != -1) {
        params["position"] = position
    }
    sendEvent(isNow, params, "on_click_card")
}

/**
 * Later sources replace earlier ones: exposure entries first, then map, then extraMap, then
 * position. Null business_id, referrer and referrer_id become "", so those three keys are always
 * sent.
 */
@JvmOverloads
fun reportClickCard(
    pageName: String,
    businessId: String? = "",
    referrer: String? = "",
    referrerId: String? = "",
    position: Int = -1,
    exposure: String? = "",
    map: Map<String, Any>? = null,
    extraMap: Map<String, Any>? = null,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["business_id"] = businessId ?: ""
    params["referrer"] = referrer ?: ""
    params["referrer_id"] = referrerId ?: ""
    if (!TextUtils.isEmpty(exposure)) {
        // Entries parsed from the exposure string go in first, so map and extraMap can override
        // any of them.
        params.putAll(ExposureParams.parse(exposure))
    }
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    if (!extraMap.isNullOrEmpty()) {
        params.putAll(extraMap)
    }
    if (position != -1) {
        params["position"] = position
    }
    sendEvent(isNow, params, "on_click_card")
}

/**
 * A null or empty pageName returns before anything is built, so no event is sent. The pageName ?:
 * "" below only satisfies the non-null map type.
 */
@JvmOverloads
fun reportClickButtonWithReferrer(
    pageName: String?,
    buttonName: String,
    businessId: String?,
    referrer: String?,
    referrerId: String?,
    map: Map<String, Any>? = null,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    requireNonEmpty(buttonName, "button_name不能为空")
    if (TextUtils.isEmpty(pageName)) {
        return
    }
    val params = HashMap<String, Any>()
    params["page_name"] = pageName ?: ""
    params["button_name"] = buttonName
    params["business_id"] = businessId ?: ""
    params["referrer"] = referrer ?: ""
    params["referrer_id"] = referrerId ?: ""
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    sendEvent(isNow, params, "on_click_button")
}

/**
 * Unlike reportClickCard, the exposure entries are merged after the map here, so exposure keys win
 * over map keys with the same name.
 */
@JvmOverloads
fun reportClickVote(
    pageName: String,
    businessId: String,
    referer: String,
    refererId: String,
    map: Map<String, Any>? = null,
    exposure: String? = "",
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    requireNonEmpty(pageName, "button_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["business_id"] = businessId
    params["referrer"] = referer
    params["referrer_id"] = refererId
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    if (!TextUtils.isEmpty(exposure)) {
        params.putAll(ExposureParams.parse(exposure))
    }
    sendEvent(isNow, params, "on_click_vote")
}

/**
 * Sends the name under click_tab_name rather than tab_name, with the same on_click_tab event name
 * that onClickTabEvent uses.
 */
@JvmOverloads
fun reportClickTab(
    pageName: String,
    clickTabName: String,
    businessId: String = "",
    tabId: String? = "",
    referer: String = "",
    refererId: String = "",
    refererTabName: String = "",
    query: String = "",
    refererLink: String = "",
    position: Int = -1,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    requireNonEmpty(clickTabName, "tab_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["click_tab_name"] = clickTabName
    params["business_id"] = businessId
    params["referrer"] = referer
    params["referrer_id"] = refererId
    // A fixed value, sent on every call and not taken from any argument.
    params["cpc_referer"] = "30"
    // tabId may be null; null and "" both leave tab_id out.
    if (!TextUtils.isEmpty(tabId)) {
        params["tab_id"] = tabId!!
    }
    if (!TextUtils.isEmpty(query)) {
        params["query"] = query
    }
    if (!TextUtils.isEmpty(refererTabName)) {
        params["referrer_tab_name"] = refererTabName
    }
    if (!TextUtils.isEmpty(refererLink)) {
        params["referrer_link"] = refererLink
    }
    if (position != -1) {
        params["position"] = position
    }
    sendEvent(isNow, params, "on_click_tab")
}

fun reportUploadPage(pageName: String, isNow: Boolean = false) {
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    sendEvent(isNow, params, "upload_page")
}

/**
 * The map is merged after position, so a map entry named position replaces the argument.
 */
@JvmOverloads
fun reportClickTabPosition(
    pageName: String,
    tabName: String,
    position: Int = -1,
    map: Map<String, Any>? = null,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    requireNonEmpty(tabName, "tab_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["tab_name"] = tabName
    if (position != -1) {
        params["position"] = position
    }
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    sendEvent(isNow, params, "on_click_tab")
}

/**
 * Same early return as reportClickButtonWithReferrer: a null or empty pageName sends nothing.
 */
@JvmOverloads
fun reportClickButton(
    pageName: String?,
    buttonName: String,
    map: Map<String, Any>? = null,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    requireNonEmpty(buttonName, "button_name不能为空")
    if (TextUtils.isEmpty(pageName)) {
        return
    }
    val params = HashMap<String, Any>()
    params["page_name"] = pageName ?: ""
    params["button_name"] = buttonName
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    sendEvent(isNow, params, "on_click_button")
}

/**
 * Builds the same map as reportClickTab, minus tab_id and the fixed cpc_referer entry.
 */
@JvmOverloads
fun reportClickTabName(
    pageName: String,
    clickTabName: String,
    businessId: String = "",
    referer: String = "",
    refererId: String = "",
    refererTabName: String = "",
    query: String = "",
    refererLink: String = "",
    position: Int = -1,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    requireNonEmpty(clickTabName, "tab_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["click_tab_name"] = clickTabName
    params["business_id"] = businessId
    params["referrer"] = referer
    params["referrer_id"] = refererId
    if (!TextUtils.isEmpty(query)) {
        params["query"] = query
    }
    if (!TextUtils.isEmpty(refererTabName)) {
        params["referrer_tab_name"] = refererTabName
    }
    if (!TextUtils.isEmpty(refererLink)) {
        params["referrer_link"] = refererLink
    }
    if (position != -1) {
        params["position"] = position
    }
    sendEvent(isNow, params, "on_click_tab")
}

/**
 * Always sent at once, because there is no isNow choice. A null map adds nothing, and map entries
 * replace the page keys of the same name.
 */
fun reportPageEvent(type: String, pageData: PageData, map: Map<String, Any>?) {
    val params = pageData.buildPageParams()
    if (map != null) {
        params.putAll(map)
    }
    StatisticsSDK.onEventNow(type, params)
}

fun reportPageEventPairs(type: String, pageData: PageData, vararg args: Pair<String, Any>) {
    val params = pageData.buildPageParams()
    // mapOf keeps the last value for a repeated key, and these pairs replace page keys of the same
    // name. No pairs leaves only the page params.
    params.putAll(mapOf(*args))
    StatisticsSDK.onEventNow(type, params)
}

/**
 * pageName has a default but comes before required parameters, so Kotlin callers name the later
 * arguments, as reportStatus does. isNow defaults to true here.
 */
@JvmOverloads
fun reportStatusResult(
    pageName: String = "one_click_login",
    eventType: String,
    resultCode: Int,
    result: String,
    isNow: Boolean = true
) {
    requireNonEmpty(pageName, "page_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["event_type"] = eventType
    params["result_code"] = resultCode
    params["result"] = result
    sendEvent(isNow, params, "report_status")
}

/**
 * Defaults isNow to true, unlike most reports in this file. Map entries may replace page_name.
 */
@JvmOverloads
fun reportUserPortrait(
    pageName: String,
    map: Map<String, Any>? = null,
    isNow: Boolean = true
) {
    requireNonEmpty(pageName, "page_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    sendEvent(isNow, params, "user_portrait_report")
}

/**
 * Every key is always sent; each null argument becomes "", so the event keeps the same eight keys.
 */
@JvmOverloads
fun reportClickFilter(
    pageName: String,
    businessId: String? = "",
    tabName: String? = "",
    referrer: String? = "",
    referrerId: String? = "",
    filterName: String? = "",
    filterContentList: String? = "",
    query: String? = "",
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["business_id"] = businessId ?: ""
    params["tab_name"] = tabName ?: ""
    params["referrer"] = referrer ?: ""
    params["referrer_id"] = referrerId ?: ""
    params["filter_name"] = filterName ?: ""
    params["filter_content_list"] = filterContentList ?: ""
    params["query"] = query ?: ""
    sendEvent(isNow, params, "on_click_filter")
}

/**
 * type and city are always sent, with null turned into "". referrer is added only when non-empty,
 * and the map is merged last.
 */
@JvmOverloads
fun reportClickCityFilter(
    pageName: String,
    type: String?,
    city: String?,
    referrer: String = "",
    map: Map<String, Any>? = null,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["type"] = type ?: ""
    params["city"] = city ?: ""
    if (!TextUtils.isEmpty(referrer)) {
        params["referrer"] = referrer
    }
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    sendEvent(isNow, params, "on_click_city_filter")
}

/**
 * All five keys are always sent, even as "", and the map merged last can replace any of them.
 */
@JvmOverloads
fun reportNavbarSearch(
    pageName: String,
    businessId: String = "",
    referrer: String = "",
    referrerId: String = "",
    query: String = "",
    map: Map<String, Any>? = null,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    params["business_id"] = businessId
    params["referrer"] = referrer
    params["referrer_id"] = referrerId
    params["query"] = query
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    sendEvent(isNow, params, "on_click_navbar_search")
}

/**
 * query and inputType have no defaults but follow defaulted parameters, so Kotlin callers must
 * name them. tab, referrer, business_id and referrer_id are left out when empty, while query and
 * input_type are always sent.
 */
@JvmOverloads
fun reportSearch(
    pageName: String,
    businessId: String = "",
    referrer: String = "",
    referrerId: String = "",
    query: String,
    tab: String = "",
    inputType: String,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    val params = HashMap<String, Any>()
    params["page_name"] = pageName
    if (!TextUtils.isEmpty(tab)) {
        params["tab"] = tab
    }
    if (!TextUtils.isEmpty(referrer)) {
        params["referrer"] = referrer
    }
    if (!TextUtils.isEmpty(businessId)) {
        params["business_id"] = businessId
    }
    if (!TextUtils.isEmpty(referrerId)) {
        params["referrer_id"] = referrerId
    }
    params["query"] = query
    params["input_type"] = inputType
    sendEvent(isNow, params, "do_search")
}

/**
 * popupName comes before pageName here. A null or empty pageName returns without sending.
 */
@JvmOverloads
fun reportPopupView(
    popupName: String,
    pageName: String?,
    map: Map<String, Any>? = null,
    isNow: Boolean = false
) {
    requireNonEmpty(pageName, "page_name不能为空")
    requireNonEmpty(popupName, "popup_name不能为空")
    if (TextUtils.isEmpty(pageName)) {
        return
    }
    val params = HashMap<String, Any>()
    params["popup_name"] = popupName
    params["page_name"] = pageName ?: ""
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    sendEvent(isNow, params, "popup_view")
}

/** A thing of one type (a live stream, a card, ...) was shown on a page: an exposure event. */
@JvmOverloads
fun reportExposure(exposureType: String, pageName: String, map: Map<String, Any>? = null, isNow: Boolean = false) {
    requireNonEmpty(pageName, "page_name不能为空")
    val params = HashMap<String, Any>()
    params["exposure_type"] = exposureType
    params["page_name"] = pageName
    // Merged after exposure_type and page_name, so map entries with those names replace them.
    if (!map.isNullOrEmpty()) {
        params.putAll(map)
    }
    sendEvent(isNow, params, "on_exposure")
}

/** The statistics names of the page that context belongs to (see ActivityLauncher.getPageData). */
fun getPageData(context: android.content.Context?): PageData = ActivityLauncher.getPageData(context)

/** A card's exposure JSON as event params (see ExposureParams.toMap); nothing gives an empty map. */
fun String?.toExposureMap(): HashMap<String, Any> = ExposureParams.toMap(this)

/** The statistics names of the page that shows this view (see ActivityLauncher.getPageData). */
fun android.view.View.getPageData(): PageData = ActivityLauncher.getPageData(this)

/** The button-click report under the names the pages call it by. */
@JvmOverloads
fun reportButtonClick(pageName: String?, buttonName: String, map: Map<String, Any>? = null) =
    reportClickButton(pageName, buttonName, map)

/**
 * Forwards to reportClickButton with isNow false, so the same empty-pageName early return applies.
 */
fun reportButtonClickMap(pageName: String?, buttonName: String, map: Map<String, Any>?) =
    reportClickButton(pageName, buttonName, map)

/**
 * Same forwarding as reportButtonClickMap.
 */
fun trackButtonClick(pageName: String?, buttonName: String, map: Map<String, Any>?) =
    reportClickButton(pageName, buttonName, map)

/**
 * Forwards with isNow false. The null-to-"" handling and the early return happen in
 * reportClickButtonWithReferrer.
 */
fun reportButtonClickWithMap(
    pageName: String?, buttonName: String, businessId: String?, referrer: String?, referrerId: String?,
    map: Map<String, Any>?
) = reportClickButtonWithReferrer(pageName, buttonName, businessId, referrer, referrerId, map)

/**
 * No map is passed, so the event carries only page_name, button_name and the three referrer keys.
 */
fun reportButtonClickReferrer(
    pageName: String?, buttonName: String, businessId: String?, referrer: String?, referrerId: String?
) = reportClickButtonWithReferrer(pageName, buttonName, businessId, referrer, referrerId)

/**
 * Keeps reportPopupView's argument order, popupName first, with isNow false.
 */
fun reportPopupDefault(popupName: String, pageName: String?, map: Map<String, Any>?) =
    reportPopupView(popupName, pageName, map)

/**
 * Same forwarding as reportButtonClickMap.
 */
fun onClickButtonEvent(pageName: String?, buttonName: String, map: Map<String, Any>?) =
    reportClickButton(pageName, buttonName, map)

/**
 * extraMap stays null and isNow false. Position -1 still means no position key.
 */
fun reportCardClick(
    pageName: String, businessId: String?, referrer: String?, referrerId: String?, position: Int,
    exposure: String?, map: Map<String, Any>?
) = reportClickCard(pageName, businessId, referrer, referrerId, position, exposure, map)

/**
 * Passes both maps through, so extraMap entries replace map entries of the same name.
 */
fun reportCardClickMaps(
    pageName: String, businessId: String?, referrer: String?, referrerId: String?, position: Int,
    exposure: String?, map: Map<String, Any>?, extraMap: Map<String, Any>?
) = reportClickCard(pageName, businessId, referrer, referrerId, position, exposure, map, extraMap)

/**
 * A null referrer becomes "", which reportClickCityFilter then leaves out, so no referrer key is
 * sent.
 */
fun reportCityFilter(pageName: String, type: String?, city: String?, referrer: String?) =
    reportClickCityFilter(pageName, type, city, referrer ?: "")

/**
 * Uses the default page name "one_click_login" and sends at once, because isNow defaults to true.
 */
fun reportStatus(eventType: String, resultCode: Int, result: String) =
    reportStatusResult(eventType = eventType, resultCode = resultCode, result = result)
