/*
 * Hosts a mediated banner as the single child of a ViewGroup and drives its load cycle. loadNextAd
 * marks a request and posts an InitializerTask to the manager. Results return through
 * onAgentLoaded or onLoadFailed, which post BannerLoadTask runnables to the main thread. onAdReady
 * then swaps the current BannerPresenter, notifies adListener and calls checkVisibility, which
 * attaches, hides or starts loading.
 */
package com.velvovik.internal.impl

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvovik.internal.ErrorReporter
import com.velvovik.internal.bidding.BidLogger
import com.velvovik.internal.content.BannerPresenter
import com.velvovik.internal.lastpagead.LastPageAgent
import com.velvovik.internal.mediation.AdRequestController
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.ViewAdAgent
import com.velvovik.sdk.android.StyleableAttrs
import com.velvovik.sdk.base.TaskScheduler
import app.ads.core.sdk.BannerView
import app.ads.core.AdSize
import app.ads.core.AdManager
import app.ads.core.sdk.AdsConfig
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

abstract class BannerAdView : ViewGroup {

    /**
     * Presenter attached to this container; set only by onAdReady and cleared by destroy or
     * destroyCurrentAd.
     */
    private var currentAd: BannerPresenter? = null
    /**
     * True from loadNextAd until onAdReady, onLoadFailed or destroy resets it; loadAdIfIdle skips
     * new requests while it is set.
     */
    internal var inLoadedState = false
        private set
    /**
     * Set in onAgentLoaded once a presenter is posted and cleared in onAdReady, so hasLoadedAd
     * also counts a presenter that is not yet installed.
     */
    private val loading = AtomicBoolean(false)
    private var windowVisible = true

    private var autoloadEnabled = AdsConfig.settings.getMaxAttempts() != 5

    @Volatile
    open var refreshInterval = -1
        set(value) {
            // Values under 5 become 0, e.g. 3 -> 0 and 30 -> 30. The setter never stores a
            // negative value, so after the first set the getter no longer falls back to AdsConfig.settings.getRetryDelay().
            field = if (value < 5) 0 else value
        }
        get() {
            return if (field < 0) AdsConfig.settings.getRetryDelay() else field
        }

    var gravity = Gravity.CENTER
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Null until set by the size setter or the bannerSize attribute; the size getter then reports
     * AdSize.BANNER.
     */
    private var adSize: AdSize? = null

    open var size: AdSize
        set(value) {
            // The comparison uses the getter, so while adSize is unset the new value is compared
            // with AdSize.BANNER. Assigning AdSize.BANNER first therefore counts as unchanged.
            val different = size != value
            adSize = value

            if (different) {
                // The old presenter is detached in a posted BannerLoadTask. With autoload on, that
                // task calls loadNextAd directly, without the inLoadedState check. Otherwise
                // adListener.onLoaded receives AdStatusCode(1001).
                destroyCurrentAd(1001, isAutoloadEnabled())
            } else if (!hasLoadedAd() && isAutoloadEnabled()) {
                if (SdkServices.debugMode)
                    BidLogger.log("BannerView$size", ": Try load ad after Size changed", Log.VERBOSE, "CAS.AI")
                loadAdIfIdle()
            }
        }
        get() {
            return adSize ?: AdSize.BANNER
        }

    private var managerImpl: InitializerImpl? = null

    open var manager: AdManager?
        set(value) {
            if (managerImpl != value) {
                // Any change while a presenter is current or pending is refused with a logged
                // Error, and the old manager stays in place.
                if (managerImpl != null && hasLoadedAd()) {
                    val error = Error("Changing the Mediation Manager after the ad has been loaded is not allowed")
                    Log.e("CAS.AI", "BannerView: ${error::class.java.name}", error)
                    return
                }
                // A manager that is not an InitializerImpl stores null, and the getter then falls
                // back to AdsConfig.manager.
                managerImpl = value as? InitializerImpl
                if (managerImpl != null && !hasLoadedAd() && isAutoloadEnabled()) {
                    if (SdkServices.debugMode)
                        BidLogger.log("BannerView$size", ": Try load ad after Mediation manager changed", Log.VERBOSE, "CAS.AI")
                    loadAdIfIdle()
                }
            }
        }
        get() {
            // Falls back to AdsConfig.manager on first read and caches it. After that, managerImpl stays
            // non-null unless AdsConfig.manager was not an InitializerImpl.
            if (managerImpl == null) {
                managerImpl = AdsConfig.manager as? InitializerImpl
            }
            return managerImpl
        }

    open var adListener: app.ads.core.AdLifecycleListener? = null

    constructor(context: Context, manager: AdManager?) : this(context, null, 0) {
        managerImpl = manager as? InitializerImpl
    }

    constructor(context: Context, set: AttributeSet?, styleAttr: Int) : super(context, set, styleAttr) {
        if (set != null) {
            val a = context.obtainStyledAttributes(set, StyleableAttrs.CASBannerView, styleAttr, 0)
            val sizeType = a.getInt(StyleableAttrs.CASBannerView_bannerSize, 0)
            a.recycle()

            // Code 0, the default when the attribute is absent, and unknown codes leave adSize
            // null, which the size getter turns into AdSize.BANNER.
            if (sizeType != 0)
                adSize = when (sizeType) {
                    1 -> AdSize.getSmartBanner(context)
                    2 -> AdSize.BANNER
                    // In edit mode the context-dependent size is replaced by AdSize.BANNER.
                    3 -> if (isInEditMode) AdSize.BANNER else AdSize.getAdaptiveBanner(context)
                    4 -> AdSize.LEADERBOARD
                    5 -> AdSize.MEDIUM_RECTANGLE
                    else -> null
                }
        }

        // In the layout editor a colored TextView is added as the only child, so onMeasure and
        // onLayout size and place it like an ad view.
        if (isInEditMode) {
            val tv = TextView(context)
            tv.setBackgroundColor(Color.rgb(0, 196, 147))
            tv.setTextColor(Color.BLACK)
            tv.text = "CAS Banner View"
            tv.gravity = Gravity.CENTER
            val placeholderSize = adSize ?: AdSize.BANNER
            // When placeholderSize.isAdaptive() is true the placeholder spans the full screen width.
            val width = if (placeholderSize.isAdaptive()) context.resources.displayMetrics.widthPixels else placeholderSize.widthPixels(context)
            addView(tv, width, placeholderSize.heightPixels(context))
        }
    }

    /**
     * Automatic loads go through here, so a request already started by loadNextAd and not yet
     * answered is not repeated.
     */
    private fun loadAdIfIdle() {
        if (inLoadedState) {
            if (SdkServices.debugMode) {
                BidLogger.log("BannerView$size",": Already loading", Log.VERBOSE, "CAS.AI")
            }
            return
        }
        loadNextAd()
    }

    private fun checkVisibility() {
        val currentAd = currentAd
        if (windowVisible && isShown) {
            // When the manager reports isSupported(Banner) == false, this reloads through loadNextAd()
            // directly, skipping the pending check, and does not attach the current ad.
            if (manager?.isSupported(app.ads.core.AdType.Banner) == false) {
                if (isAutoloadEnabled()) {
                    loadNextAd()
                }
                return
            }

            if (currentAd != null) {
                currentAd.attachTo(this)
                return
            }
            if (isAutoloadEnabled()) {
                if (SdkServices.debugMode) {
                    BidLogger.log("BannerView$size", ": Try load ad after container view presented but Ad not ready",
                        Log.VERBOSE, "CAS.AI")
                }
                loadAdIfIdle()
            }
        } else {
            // Hiding keeps currentAd, so the same presenter is attached again once both visibility
            // conditions hold.
            currentAd?.hideIn(this)
        }
    }

    /**
     * Unlike destroyCurrentAd, this detaches synchronously and reports nothing to adListener. The
     * loading flag and any BannerLoadTask already posted are left untouched.
     */
    open fun destroy() {
        if (SdkServices.debugMode) {
            BidLogger.log("BannerView$size", ": Destroy View", Log.VERBOSE, "CAS.AI")
        }
        visibility = View.GONE
        inLoadedState = false
        currentAd?.detach(this)
        currentAd = null
    }

    /**
     * currentAd reads null at once, while the detach and the follow-up load or error report run
     * later in BannerLoadTask on the main thread.
     */
    fun destroyCurrentAd(reason: Int, loadNext: Boolean) {
        val lastAd = currentAd
        if (lastAd != null) {
            currentAd = null
            TaskScheduler.postOnMain(BannerLoadTask(this, loadedAd = lastAd, error = app.ads.core.AdStatusCode(reason), loadNext = loadNext))
        } else if (loadNext) {
            if (SdkServices.debugMode) {
                BidLogger.log("BannerView$size",": Try load ad after current ad destroyed", Log.VERBOSE, "CAS.AI")
            }
            loadAdIfIdle()
        }
    }

    open fun hasLoadedAd() = currentAd != null || loading.get()

    open fun isAutoloadEnabled() = autoloadEnabled

    /**
     * With an ad already shown, the failure only clears inLoadedState and the banner keeps its ad.
     * Without one, adListener.onLoaded gets the error through a posted task.
     */
    fun onLoadFailed(error: app.ads.core.AdStatusCode) {
        inLoadedState = false

        if (currentAd == null) {
            TaskScheduler.postOnMain(BannerLoadTask(this, error = error))
        }
    }

    @Throws(Exception::class)
    fun onAgentLoaded(agent: MediationAgent, controller: AdRequestController) {
        // Both checks throw before the loading flag is touched, so a rejected agent leaves the
        // pending state as it was.
        val adViewAgent = agent as? ViewAdAgent ?: throw Exception("Loaded Agent is not Banner")
        if (adViewAgent.view == null) throw Exception("Ad View is Null")

        // getAndSet marks loading even on return. A LastPageAgent is dropped when another agent
        // is already pending.
        if (loading.getAndSet(true) && agent is LastPageAgent) return

        val newBannerAd = BannerPresenter(adViewAgent, controller)
        // The presenter refers back to this view only through a WeakReference held in
        // containerRef.
        newBannerAd.containerRef.reference = WeakReference(this)
        TaskScheduler.postOnMain(BannerLoadTask(this, fallbackAd = newBannerAd))
    }

    /**
     * Returns 1002 without touching any state when the manager getter yields no InitializerImpl.
     * Otherwise it marks inLoadedState, posts an InitializerTask carrying the current presenter,
     * and returns -1.
     */
    fun loadNextAd(): Int {
        val manager = manager as? InitializerImpl ?: return 1002
        inLoadedState = true
        if (SdkServices.debugMode) {
            BidLogger.log("BannerView$size",": Load next ad", Log.VERBOSE, "CAS.AI")
        }
        TaskScheduler.post(InitializerTask(manager, 11, this, currentAd))
        return -1
    }

    /**
     * Position the child according to the gravity.
     */
    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childView = getChildAt(0)
        if (childView != null && childView.visibility != GONE) {

            val childWidth = childView.measuredWidth
            val childHeight = childView.measuredHeight
            val posX = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                // For example, r - l = 400, paddings of 10 and a 320-pixel child give posX = 10 +
                // (400 - 20 - 320) / 2 = 40. Math.max keeps an oversized child from starting left
                // of paddingLeft.
                Gravity.CENTER_HORIZONTAL -> paddingLeft + Math.max(0, r - l - paddingLeft - paddingRight - childWidth) / 2
                Gravity.RIGHT -> r - l - childWidth
                else -> paddingLeft
            }

            val posY = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.CENTER_VERTICAL -> paddingTop + Math.max(0, b - t - childHeight) / 2
                Gravity.BOTTOM -> b - t - childHeight
                else -> paddingTop
            }

            childView.layout(posX, posY, posX + childWidth, posY + childHeight)
        }
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measuredWidth: Int
        var measuredHeight: Int
        val childView = getChildAt(0)
        if (childView != null && childView.visibility != GONE) {
            measureChild(childView, widthMeasureSpec, heightMeasureSpec)
            measuredWidth = childView.measuredWidth
            measuredHeight = childView.measuredHeight
        } else {
            // Without a visible child the view still reserves the pixel size of the size property,
            // so the slot keeps its dimensions before an ad arrives.
            val adSize = size
            context.let {
                measuredHeight = adSize.heightPixels(it)
                measuredWidth = adSize.widthPixels(it)
            }
        }

        measuredWidth = Math.max(measuredWidth, suggestedMinimumWidth)
        measuredHeight = Math.max(measuredHeight, suggestedMinimumHeight)
        // The larger of the content size and the suggested minimum is fitted to the parent's
        // measure specs by resolveSize.
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec))
    }

    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        checkVisibility()
    }

    final override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only VISIBLE counts; INVISIBLE and GONE both lead checkVisibility to hide the presenter.
        windowVisible = visibility == VISIBLE
        checkVisibility()
    }

    override fun setAlpha(alpha: Float) {
        // super.setAlpha is never called, so the view's alpha stays unchanged.
        Log.w("CAS.AI", "The Banner Ad View does not support changing alpha")
    }

    open fun setAutoloadEnabled(enable: Boolean) {
        // Only stores the flag; a load starts on the next visibility, size or manager change that
        // checks it.
        autoloadEnabled = enable
    }

    companion object {
        fun getCurrentAd(banner: BannerAdView) = banner.currentAd

        /**
         * Called from BannerLoadTask on the main thread with the new presenter or, when none was
         * given, the current one. In that case both are the same object, so the replacement step
         * is skipped.
         */
        fun onAdReady(banner: BannerAdView, bannerAd: BannerPresenter) {
            banner.loading.set(false)

            banner.currentAd.also { lastAgent ->
                if (lastAgent != null && lastAgent != bannerAd) {
                    // A previous presenter for the same agent is cancelled and unlinked from this
                    // view without detaching; one for a different agent is detached.
                    if (lastAgent.agent == bannerAd.agent) {
                        lastAgent.cancel()
                        lastAgent.containerRef.reference = null
                    } else {
                        lastAgent.detach(banner)
                    }
                }
            }
            banner.currentAd = bannerAd
            banner.inLoadedState = false
            // Clear the 0x2 state flag of the new presenter
            bannerAd.stateFlags = (bannerAd.stateFlags and 2.inv())

            // The BannerView cast and the listener call are both inside the try, so a failure
            // there goes to ErrorReporter and checkVisibility still attaches the new ad.
            try {
                banner.adListener?.onShown(banner as BannerView)
            } catch (e: Throwable) {
                ErrorReporter.logError(e, "BannerView On Banner ready: ", "CAS.AI", e)
            }
            banner.checkVisibility()
        }
    }
}
