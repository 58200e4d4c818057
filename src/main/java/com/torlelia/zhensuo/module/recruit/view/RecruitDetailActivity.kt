/*
 * Runs a free-recruit lottery detail page: the recruit id comes from the launch URI, and
 * initialize then makes three load calls on presenters whose results come back through this
 * activity's callback overrides. The nullable userStatus is the shared state: updateUserStatus
 * stores it, and the sign-up, draw, countdown, click and back-key handlers read and change its
 * counts and free_recruit_status. A Timer refreshes the remaining-time label once a second until
 * countdownEndTime passes; the task is cancelled on pause and the timer on destroy. The scroll
 * view intercepts scrolling until the banner has scrolled out of view, and that point decides when
 * a deferred draw is set ready.
 */
package com.torlelia.zhensuo.module.recruit.view

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.selledex.common.base.BaseActivity
import com.selledex.common.bean.HomeTab
import com.selledex.utils.ToastUtils2
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.CommonDialogTwo
import com.torlelia.zhensuo.common.view.FixNestedScrollView
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.recruit.mode.bean.UserStatus
import com.torlelia.zhensuo.module.recruit.mode.callback.LuckDrawCall
import com.torlelia.zhensuo.module.recruit.mode.callback.RecruitDetailCall
import com.torlelia.zhensuo.module.recruit.mode.callback.RecruitUserStatusCall
import com.torlelia.zhensuo.module.recruit.mode.callback.SignUpCall
import com.torlelia.zhensuo.module.recruit.mode.callback.TabsCall
import com.torlelia.zhensuo.module.recruit.mode.callback.UpdateButtonCall
import com.torlelia.zhensuo.module.recruit.view.wdiget.call.ProcessListener
import kotlinx.android.synthetic.main.activity_recruit_detai.*
import java.util.Timer
import java.util.TimerTask
import unnamed.ActivityUtils
import unnamed.HomeFeedFragment
import unnamed.JsonUtils
import unnamed.RecruitTabPresenter
import unnamed.ExposureMapper
import unnamed.SignUpRetrier
import unnamed.RecruitStatusPresenter
import unnamed.TabsLoader
import unnamed.DateUtil
import unnamed.LuckDrawPresenter
import unnamed.TimeUtils
import unnamed.BitmapTarget
import unnamed.AiHomeFragment
import unnamed.CacheManager
import unnamed.ExtraData
import unnamed.DensityUtils4
import unnamed.HomeTabAdapter
import unnamed.BaseFragment3

@Route(path = "/selledex/activity_lottery_webView")
class RecruitDetailActivity : BaseActivity(), RecruitUserStatusCall, RecruitDetailCall, TabsCall,
    ProcessListener, LuckDrawCall, SignUpCall, UpdateButtonCall {
    /**
     * Assigned only in intentWithActionView, which must run before initialize reads it; a URI
     * without an id query parameter yields an empty string.
     */
    private lateinit var recruitId: String
    /**
     * Created on first use, each receiving this activity as both arguments so results come back
     * through the callback overrides below.
     */
    private val mainPresenter by lazy {
        RecruitStatusPresenter(this, this)
    }
    private val drawPresenter by lazy {
        LuckDrawPresenter(this, this)
    }
    private val signUpPresenter by lazy {
        SignUpRetrier(this, this)
    }
    private val tabPresenter by lazy { RecruitTabPresenter(this) }
    private val countdownPresenter by lazy { TabsLoader(this) }
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Stays 0 until the banner bitmap loads, so before that the first scroll event already turns
     * interception off.
     */
    private var bannerHeight: Int = 0
    /**
     * Running total of the dy deltas reported by the scroll listener, compared against
     * bannerHeight.
     */
    private var scrollY: Int = 0
    private var hasShownToday: Boolean = false
    private var isEnded: Boolean = false
    /**
     * Set only when updateImage gets a non-null rule, at the same moment the rule button is made
     * visible.
     */
    private lateinit var ruleImageUrl: String
    private var tabFragments: MutableList<BaseFragment3>? = null
    private var selectedTab: Int = 0
    /**
     * Copied into selectedTab when tabs arrive and reset to 0 right after.
     */
    private var pendingTabIndex: Int = 0
    private var userStatus: UserStatus? = null

    private var handler: Handler? = null
    /**
     * Epoch milliseconds at which the draw opens; 0 means no countdown is pending.
     */
    private var countdownEndTime: Long = 0
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var hasDaysLeft = false
    /**
     * Marks a draw that should be set ready once the banner has scrolled away; set when the
     * winning dialog is closed or when exactly one draw remains, and cleared by the scroll
     * listener.
     */
    private var pendingDrawReady: Boolean = false
    /**
     * Returns an array of the same length as the list, with a null name for each null tab; an
     * empty list skips the loop and gives an empty array.
     */
    private fun getTabNames(mTabList: List<HomeTab?>): Array<String?> {
        val names = mTabList.size
        val mTabs = arrayOfNulls<String>(names)
        if (names > 0) {
            var i = 0
            do {
                mTabs[i] = mTabList[i]?.tab_name
                i++
            } while (i < names)
        }
        return mTabs
    }

    /**
     * The dialog button finishes the activity, while closing it keeps the user on the page.
     */
    private fun showExitDialog() {
        if (isDestroyed || isFinishing) {
            return
        }
        val dialog = CommonDialogTwo(mContext, false)
        val marginTop = DensityUtils4.dip2px(mContext, 61f)
        val witdth = DensityUtils4.dip2px(mContext, 84f)
        val height = DensityUtils4.dip2px(mContext, 220f)
        dialog.init(
            R.drawable.icon_dialog_secret_rcmd,
            getString(R.string.title1),
            getString(R.string.context1),
            getString(R.string.button1)
        )
        dialog.setIconSize(witdth, marginTop)
        dialog.setDialogHeight(height)
        dialog.setOnClickButtonListener(object : CommonDialogTwo.OnClickButtonListener {
            override fun onClickButton() {
                finish()
            }

            override fun onClickClose() {

            }
        })
        dialog.show()
    }

    /**
     * The button scrolls past the banner and readies the draw view at once; closing instead leaves
     * pendingDrawReady set so the scroll listener readies it later.
     */
    private fun showWinningDialog() {
        if (ActivityUtils.isInvalid(this)) {
            return
        }
        val dialog = CommonDialogTwo(mContext, false)
        val marginTop = DensityUtils4.dip2px(mContext, 70f)
        val witdth = DensityUtils4.dip2px(mContext, 125f)
        val height = DensityUtils4.dip2px(mContext, 240f)
        dialog.init(
            R.drawable.icon_winning_top,
            getString(R.string.title2),
            getString(R.string.context2),
            getString(R.string.button2)
        )
        dialog.setIconSize(witdth, marginTop)
        dialog.setDialogHeight(height)
        dialog.setOnClickButtonListener(object : CommonDialogTwo.OnClickButtonListener {
            override fun onClickButton() {
                myScrollView.smoothScrollTo(0, bannerHeight, 100)
                countdownTimeView.setReady()
            }

            override fun onClickClose() {
                pendingDrawReady = true
            }
        })
        dialog.show()
    }

    /**
     * The date is stored under a key built from recruitId and the user uid, so the prompt is
     * tracked per user and per recruit; onKeyDown reads the same key.
     */
    private fun recordDailyPrompt(date: String) {
        showExitDialog()
        val cache = CacheManager.getCache(Constants.torleliaCacheOld)
        val uid = cache.get("user_uid", "")
        val cacheOld = CacheManager.getCache(Constants.selledexCache)
        cacheOld.put("recruit_active_last_date" + recruitId + uid, date)
    }

    /**
     * True marks the activity as ended: the countdown label is hidden, isEnded is set and
     * EXTRA_PARAM becomes the JSON of {"status":"end"}; false gives {"status":"open"}.
     */
    override fun activeStatus(b: Boolean) {
        val obj = hashMapOf<String, String>()
        if (b) {
            luckDrawTime.visibility = View.GONE
            isEnded = true
            obj["status"] = "end"
        } else {
            obj["status"] = "open"
        }
        EXTRA_PARAM = JsonUtils.toJson(obj)
    }

    override fun initialize() {
        super.initialize()
        PAGE_NAME = "free_recruit_detail"
        BUSINESS_ID = recruitId
        screenWidth = DensityUtils4.getScreenWidth(this)
        screenHeight = DensityUtils4.getScreenHeight(this)

        back.setOnClickListener {
            finish()
        }
        rule.setOnClickListener {
            val intent = Intent()
            intent.setClass(this@RecruitDetailActivity, RecruitRuleActivity()::class.java)
            intent.putExtra("url", ruleImageUrl)
            startActivity(intent)
        }
        // Acts only for free_recruit_status 3, 2 and 4; any other value, or a null userStatus,
        // makes the click do nothing.
        luckDraw.setOnClickListener {
            when (userStatus?.free_recruit_status) {
                3 -> {
                    val intent = Intent()
                    intent.putExtra("id", recruitId)
                    onClickButtonReport("查看中奖名单")
                    intent.setClass(this@RecruitDetailActivity, LuckDrawListActivity()::class.java)
                    startActivity(intent)
                }
                2 -> {
                    onClickButtonReport("查看中奖名单")
                    ToastUtils2.show("正在抽奖中")
                }
                4 -> {
                    // Signs up only users not yet registered; the !! throws if is_regist is null.
                    if (!userStatus?.is_regist!!) {
                        onClickButtonReport("参与抽奖")
                        signUpPresenter.signUp(recruitId)
                    }
                }
            }
        }

        // Starts intercepting so the outer view scrolls first until the banner is passed.
        myScrollView.intercept = true
        myScrollView.setOnScrollListener(object : FixNestedScrollView.OnScrollListener {
            override fun onScrolled(dx: Int, dy: Int) {
                scrollY += dy
                // Example: with bannerHeight 600, a total scroll of 450 keeps interception on, and
                // 650 turns it off.
                myScrollView.intercept = bannerHeight - scrollY > 0
                // Short-circuiting means surplus_draw_count is dereferenced only after the banner
                // is passed and a draw is pending.
                if (!myScrollView.intercept && pendingDrawReady && userStatus?.surplus_draw_count!! > 0) {
                    countdownTimeView.setReady()
                    pendingDrawReady = false
                }

            }

            override fun onScrollStateChanged(newState: Int) {

            }
        })
        lifecycle.addObserver(countdownTimeView)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p: Int) {

            }

            override fun onPageScrolled(p: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p: Int) {
                setSelectedTab(p)
            }

        })
        // Gives the pager a full screen height inside the scroll view.
        val layoutParams = viewPager.getLayoutParams()
        layoutParams.height = screenHeight
        viewPager.setLayoutParams(layoutParams)
        viewPager.setScroll(true)
        viewPager.setOffscreenPageLimit(1)
        winningTabs.setViewPager(viewPager)

        // Three independent loads; their callbacks can arrive in any order, which is why later
        // handlers null-check userStatus.
        countdownPresenter.loadTabs()
        tabPresenter.loadDetail(recruitId)
        mainPresenter.loadUserStatus(recruitId)
        val selledexCache = CacheManager.getCache(Constants.selledexCache)
        // The cached value is a map from recruit id to a date string; a match with today's date
        // sets hasShownToday.
        val activeString = selledexCache.get("recruit_active_info", "")
        if (!TextUtils.isEmpty(activeString)) {
            val activesMap = ExposureMapper.toMap(activeString)
            if (activesMap.containsKey(recruitId) && TextUtils.equals(
                    activesMap[recruitId] as String,
                    DateUtil.today()
                )
            ) {
                hasShownToday = true
            }

        }
    }

    override fun loadLayoutId(): Int = R.layout.activity_recruit_detai

    /**
     * If data is null, recruitId stays uninitialized and initialize will throw when it reads it.
     */
    override fun intentWithActionView(data: Uri?) {
        super.intentWithActionView(data)
        data?.let {
            recruitId = it.getQueryParameter("id") ?: ""
        }
    }

    /**
     * The branch is decided before the counts change: with surplus_draw_count 3 the winning dialog
     * appears after 2 seconds and surplus becomes 2; with 1 only a toast is shown and surplus
     * becomes 0.
     */
    override fun luckDrawSuccess() {
        if (userStatus!!.surplus_draw_count!! > 1) {
            if (handler == null) {
                // Created once and reused for every delayed dialog.
                handler = Handler()
            }
            handler!!.postDelayed({
                showWinningDialog()
            }, 2000)
        } else {
            ToastUtils2.show("抽奖次数 +1")
        }

        userStatus?.let {
            it.current_draw_count = it.current_draw_count!!.plus(1)

        }
        userStatus?.let {
            it.surplus_draw_count = it.surplus_draw_count!!.minus(1)
        }
    }

    /**
     * The description is shown only for a non-empty info2 and is not hidden again here.
     */
    override fun showWinningInfo(icon: Int, info1: String, info2: String) {
        winningInfo.visibility = View.VISIBLE
        winningIcon.setImageResource(icon)
        winningText.text = info1
        if (!TextUtils.isEmpty(info2)) {
            winningDesc.visibility = View.VISIBLE
            winningDesc.text = info2
        }
    }

    /**
     * Only registered users see the countdown; hasDaysLeft is true when the formatted text
     * contains 天, which the back-key prompt checks. The !! throws if userStatus or is_regist is
     * null.
     */
    override fun updateCountdownTime(countdowntime: String, longCount: Long) {
        countdownEndTime = longCount
        if (userStatus?.is_regist!!) {
            hasDaysLeft = countdowntime.contains("天")
            luckDrawTime.visibility = View.VISIBLE
            luckDrawTime.text = "$countdowntime 后开奖"
            startCountdown()
        }
    }

    override fun updateImage(banner: String?, rule: String?) {
        if (!TextUtils.isEmpty(banner)) {
            loadBanner(banner!!)
        }
        rule?.let {
            ruleImageUrl = it
            this@RecruitDetailActivity.rule.visibility = View.VISIBLE
        }
    }

    /**
     * Assumes at least one tab, since tabList[0] is read for TAB_NAME; null entries are skipped by
     * addTabFragment, so the fragment list can be shorter than the name array.
     */
    override fun updateTabs(tabList: List<HomeTab?>) {
        tabFragments = mutableListOf<BaseFragment3>()
        var i = 0
        val size = tabList.size - 1
        if (i <= size) {
            do {
                addTabFragment(tabList[i++])
            } while (i <= size)
        }
        TAB_NAME = tabList[0]?.tab_name
        winningTabs.setTitleList(tabList)
        selectedTab = pendingTabIndex
        val mAdapter = HomeTabAdapter(
            supportFragmentManager,
            tabFragments,
            getTabNames(tabList)
        )
        viewPager.setAdapter(mAdapter)
        pendingTabIndex = 0
        applySelectedTab()
        // Registers this activity as the countdown view's listener only after the pager is built.
        countdownTimeView.call = this
    }

    /**
     * For a registered user in status 4, more than one remaining draw requests a draw right away
     * with current_draw_count, while exactly one waits for pendingDrawReady; a null
     * surplus_draw_count throws.
     */
    override fun updateUserStatus(model: UserStatus) {
        userStatus = model
        tabPresenter.onUserStatus()
        if (model.is_regist == true) {
            if (userStatus?.free_recruit_status == 4) {
                if (model.surplus_draw_count!! > 1) {
                    drawPresenter.requestLuckDraw(recruitId, userStatus!!.current_draw_count!!)

                } else if (model.surplus_draw_count == 1) {
                    pendingDrawReady = true
                }
            }
        }
    }

    /**
     * The Timer is reused but a fresh task is made per call, run immediately and then every 1000
     * ms, with each tick posted to the UI thread.
     */
    private fun startCountdown() {
        if (timer == null) {
            timer = Timer()
        }
        timerTask = object : TimerTask() {
            override fun run() {
                runOnUiThread({
                    val currentCount = System.currentTimeMillis()
                    // Example: 10,000 ms left shows the formatted duration; at 0 or below the
                    // label hides, status becomes 2, the button text changes and both task and
                    // timer are cancelled with countdownEndTime reset to 0.
                    val count = countdownEndTime - currentCount
                    if (count > 0) {
                        luckDrawTime.visibility = View.VISIBLE
                        val longCount = TimeUtils.formatDuration(count)
                        luckDrawTime.text = "$longCount 后开奖"
                    } else {
                        luckDrawTime.visibility = View.GONE
                        userStatus?.let {
                            it.free_recruit_status = 2

                        }
                        updateButton("查看中奖名单")
                        timerTask?.cancel()
                        timerTask = null
                        timer?.cancel()
                        countdownEndTime = 0
                    }
                })
            }
        }
        timer!!.schedule(timerTask, 0, 1000)

    }

    /**
     * Requires tabFragments to be created first, as updateTabs does; an "ai_feed" tab gets
     * AiHomeFragment and any other type gets HomeFeedFragment with community_tab set.
     */
    fun addTabFragment(tabBaseBean: HomeTab?) {
        if (tabBaseBean == null) {
            return
        }
        val bundle = Bundle()
        bundle.putSerializable("extra_home_tab", tabBaseBean)
        bundle.putString("extra_home_tab_click_count", buildTabClickCount())
        bundle.putString("extra_home_tab_click_count", buildTabClickCount())
        bundle.putString("home_tab_name", tabBaseBean.tab_name)
        val statisticsParams = unnamed.ExtraData()
        statisticsParams.extras = baseStatisticsParams

        bundle.putSerializable("base_statistics_params", statisticsParams)
        if (tabBaseBean.tab_type == "ai_feed") {
            val fragment = AiHomeFragment()
            fragment.arguments = bundle
            fragment.TAB_NAME = tabBaseBean.tab_name
            tabFragments!!.add(fragment)
        } else {
            val communityFragment = HomeFeedFragment()
            tabBaseBean.tab_type == "choice"
            bundle.putBoolean("community_tab", true)
            communityFragment.arguments = bundle
            communityFragment.TAB_NAME = tabBaseBean.tab_name
            tabFragments!!.add(communityFragment)
        }
    }

    override fun getTabsFail() {

    }

    /**
     * A null or empty message shows nothing.
     */
    private fun showToast(isSignUp: Boolean, msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils2.show(msg!!)
        }
    }

    /**
     * Reads a JSON array of keys (default "[]") and pairs each with its stored click count,
     * defaulting to 0. Example: keys ["a","b"] with a stored as 3 give
     * [{"tab":"a","click":"3"},{"tab":"b","click":"0"}]; no keys give null.
     */
    private fun buildTabClickCount(): String? {
        val cacheGuideOld = CacheManager.getCache(Constants.cacheGuideOld)
        val keyListStr = cacheGuideOld.get("home_first_tab_key", "[]")
        val tabList = ArrayList<Map<String, String>?>()
        val keyList = JsonUtils.parseArray(keyListStr, String::class.java)
        var i = 0
        val size = keyList.size - 1
        if (i <= size) {
            do {
                val mapItem = HashMap<String, String>()
                mapItem["tab"] = keyList[i]
                mapItem["click"] = CacheManager.getCache(Constants.cacheGuideOld)
                    .get(keyList[i], 0).toString()
                tabList.add(mapItem)
            } while (++i <= size)
        }
        return if (tabList.size > 0) JsonUtils.toJson(tabList) else null
    }

    override fun updateButton(state: String) {
        luckDraw.text = state
    }

    /**
     * Updates the local status as if the server had registered the user with one draw in status 4,
     * then starts the countdown from the current countdownEndTime and shows the winning dialog.
     */
    override fun signUpSuccess() {
        userStatus?.let {
            it.is_regist = true
            it.is_winning = false
        }
        userStatus?.let {
            it.surplus_draw_count = 1
            it.current_draw_count = 1
            it.free_recruit_status = 4
        }
        startCountdown()
        showWinningDialog()
    }

    /**
     * A failed activity load closes the page.
     */
    override fun updateActiveFail() {
        finish()
    }

    override fun updateUserStatusFail() {

    }

    override fun updateCountdownTime(process: Int) {
        countdownTimeView.setTimeLength(process)
    }

    /**
     * Only the task is cancelled, so the Timer object remains and onResume can tell that a
     * countdown had been started.
     */
    override fun onPause() {
        super.onPause()
        if (timer != null) {
            if (timerTask != null) {
                timerTask!!.cancel()
                timerTask = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts only when a countdown was started before and its end time is still in the
        // future.
        if (timer != null) {
            if (countdownEndTime > 0 && countdownEndTime > System.currentTimeMillis()) {
                startCountdown()
            }
        }
    }


    /**
     * Cancels both before super so no queued tick touches views after destruction.
     */
    override fun onDestroy() {
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    private fun setSelectedTab(p: Int) {
        selectedTab = p
    }

    // Shows the exit prompt at most once a day while the draw is still days away
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Applies only to registered users in status 4; short-circuiting means is_regist is
        // dereferenced only when the status matches. Returning true consumes the back press.
        if (keyCode == KeyEvent.KEYCODE_BACK && userStatus?.free_recruit_status == 4 && userStatus?.is_regist!!) {
            val cache = CacheManager.getCache(Constants.torleliaCacheOld)
            val uid = cache.get("user_uid", "")
            val selledexCache = CacheManager.getCache(Constants.selledexCache)
            val date =
                selledexCache.get("recruit_active_last_date" + recruitId + uid, "")
            val todayString = DateUtil.today()
            // With no stored date the prompt appears whatever hasDaysLeft is; otherwise it needs a
            // stored date other than today and a countdown that still shows days.
            return if (!TextUtils.isEmpty(date)) {

                if (!TextUtils.equals(date, todayString) && hasDaysLeft) {
                    recordDailyPrompt(todayString)
                    true
                } else {
                    super.onKeyDown(keyCode, event)
                }
            } else {
                recordDailyPrompt(todayString)
                true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun luckDrawFail(msg: String?) {
        showToast(false, msg)

    }

    /**
     * A negative progress hides the countdown view and requests the next draw; any other value is
     * forwarded to the view. Both paths run on the UI thread.
     */
    override fun process(progress: Int) {
        runOnUiThread({
            if (progress < 0) {
                countdownTimeView.visibility = View.GONE
                drawPresenter.requestLuckDraw(recruitId, userStatus?.current_draw_count!!)

            } else {
                countdownTimeView.setProcess(progress)
            }
        })
    }

    override fun signUpFail(msg: String?) {
        showToast(true, msg)

    }


    /**
     * Scales the banner height to the screen width while keeping the aspect ratio. Example: screen
     * width 1080 and bitmap 540x300 give ratio 2 and bannerHeight 600; with screenWidth 0 the
     * height is left as it was.
     */
    private fun loadBanner(url: String) {
        Glide.with(mContext).asBitmap().load(url)
            .into(object : BitmapTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (screenWidth > 0) {
                        val ratio = 1f * screenWidth / resource.getWidth()
                        val layoutParams = banner.layoutParams
                        bannerHeight = (ratio * resource.height).toInt()
                        layoutParams.height = bannerHeight
                        banner.layoutParams = layoutParams
                    }
                    banner.setImageBitmap(resource)

                }
            })
    }

    /**
     * Uses selectedTab, which updateTabs and page changes keep current.
     */
    private fun applySelectedTab() {
        viewPager.setCurrentItem(selectedTab)
    }
}
