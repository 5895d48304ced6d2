/*
 * Keeps one banner ad view laid over an Activity's content for the Unreal plugin. Calls from the
 * plugin record the size id, position, margins and wanted visibility, then post UnrealCallback
 * tasks through TaskScheduler, and those tasks create, size, place, show, hide or destroy the
 * BannerView. The view only exists after loadBanner has run, so show, relayout and destroy tasks
 * do nothing before that. layoutBanner places the banner from its measured or nominal size, the
 * decor view size and the display cutout insets, and it runs again whenever the root view's layout
 * changes. Ad lifecycle callbacks go to CASUEvent tagged with this bridge's callbackId.
 */
package com.velvovik.plugin.unreal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import app.ads.core.AdSize;
import app.ads.core.AdInfo2;
import app.ads.core.AdType;
import app.ads.core.AdLifecycleListener;
import app.ads.core.AdManager;
import app.ads.core.AdStatusCode;
import app.ads.core.sdk.BannerView;
import com.velvovik.sdk.base.TaskScheduler;

final class BannerBridge implements AdLifecycleListener, View.OnLayoutChangeListener {

    /**
     * Built once and posted again each time. Codes 101, 102 and 103 run showBanner, hideView and
     * relayout in UnrealCallback.
     */
    private final Runnable showTask = UnrealCallback.create(this, 101);
    private final Runnable hideTask = UnrealCallback.create(this, 102);
    private final Runnable updateTask = UnrealCallback.create(this, 103);

    /**
     * Tags every CASUEvent this bridge sends. UnrealAdsBridge passes 3 or 4, the same codes its
     * getImpression uses.
     */
    private final int callbackId;
    private BannerView bannerView;

    boolean ready;
    /**
     * Last impression passed to onRevenue. UnrealAdsBridge.getImpression reads it and throws while
     * it is still null.
     */
    AdInfo2 impression;

    Activity activity;
    /**
     * Volatile because setPosition writes these on the caller's thread while layoutBanner reads
     * them inside posted tasks.
     */
    private volatile int topMarginDp;
    private volatile int leftMarginDp;
    private volatile int position;
    private int sizeId;

    /**
     * Wanted visibility. createBannerView reads it, so a banner created after hideBanner starts
     * GONE.
     */
    private boolean visible;

    BannerBridge(Activity activity, int callbackId) {
        this.activity = activity;
        this.callbackId = callbackId;
        this.sizeId = 0;
        // Position 3 means bottom and horizontally centred in layoutBanner.
        this.position = 3;
    }

    /**
     * Maps the plugin's size ids to an AdSize. Ids 1 and 5 both give an adaptive banner for the
     * current width in dp, and unknown ids fall back to BANNER with a warning.
     */
    private AdSize resolveSize(int size) {
        switch (size) {
            case 0:
                return AdSize.BANNER;
            case 3:
                return AdSize.LEADERBOARD;
            case 4:
                return AdSize.MEDIUM_RECTANGLE;
            case 1:
            case 5:
                return AdSize.getAdaptiveBanner(activity, getScreenWidthDp());
            case 6: {
                // Banner height picked from the screen size in dp and its orientation
                DisplayMetrics dm = getDisplayMetrics();
                int width = (int) (dm.widthPixels / dm.density);
                int height = (int) (dm.heightPixels / dm.density);
                // Example: a portrait 800x1280 dp screen passes both limits and gets 90. A
                // landscape 1280x800 screen also passes and gets 50. A 411x891 portrait screen
                // fails width >= 728 and gets 50.
                boolean isLandscape = height < width;
                int bannerHeight = (height > 720 && width >= 728)
                        ? (isLandscape ? 50 : 90)
                        : (isLandscape ? 32 : 50);
                return AdSize.getInlineBanner(width, bannerHeight);
            }
            case 2:
                return AdSize.getSmartBanner(activity);
            default:
                Log.w("CAS.AI", "Unreal bridge call change banner size with unknown id: " + size);
                return AdSize.BANNER;
        }
    }

    private DisplayMetrics getDisplayMetrics() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    private int getScreenWidthDp() {
        DisplayMetrics dm = getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density);
    }

    /**
     * Positions 0, 1 and 2 are top and 3, 4 and 5 are bottom. Within each group they are centre,
     * left and right. Only the top margin for top positions and the left margin for left positions
     * come from the plugin's dp margins. The other positions rely on gravity plus the cutout
     * insets.
     */
    private void layoutBanner(BannerView banner) {
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int position = this.position;
        float density = activity.getResources().getDisplayMetrics().density;

        int width;
        int height;
        // Before the first measure pass the measured width is 0, so the AdSize's pixel size stands
        // in for it.
        if (banner.getMeasuredWidth() == 0) {
            // Banner is not measured yet, use size instead
            AdSize size = banner.getSize();
            width = size.widthPixels(activity);
            height = size.heightPixels(activity);
        } else {
            width = banner.getMeasuredWidth();
            height = banner.getMeasuredHeight();
        }

        View rootView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets insets = rootView.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                // The safe bottom inset is applied at every position. Side insets are skipped for
                // centred banners, and the top inset is used only for top positions.
                layout.bottomMargin = cutout.getSafeInsetBottom();

                if (position != 0 && position != 3) {
                    layout.leftMargin = cutout.getSafeInsetLeft();
                    layout.rightMargin = cutout.getSafeInsetRight();
                }
                if (position == 0 || position == 1 || position == 2) {
                    layout.topMargin = cutout.getSafeInsetTop();
                }
            }
        }

        int rootWidth = rootView.getWidth();
        int rootHeight = rootView.getHeight();
        // right and bottom are the free pixels left beside and below the banner. They go negative
        // when the banner is larger than the root view.
        int right = rootWidth - layout.rightMargin - width;
        int bottom = rootHeight - layout.bottomMargin - height;
        int top, end;
        if (position == 0 || position == 1 || position == 2) {
            layout.gravity = Gravity.TOP;
            // Example: topMarginDp 20 at density 2.75 gives 55 px. If only 30 px of free height
            // remain, top drops to 30. The larger of that and the cutout's top inset wins.
            top = (int) (topMarginDp * density);
            // The bottom > -1 check leaves the requested margin alone when the banner does not fit
            // at all, instead of copying a negative value.
            if (bottom > -1 && bottom < top) {
                // Limit the margin to the free space so the banner stays on screen
                top = bottom;
            }
            if (layout.topMargin < top) {
                layout.topMargin = top;
            }
        } else {
            layout.gravity = Gravity.BOTTOM;
            top = Math.max(bottom, 0);
        }
        if (position == 0 || position == 3) {
            layout.gravity |= Gravity.CENTER_HORIZONTAL;
            end = (rootWidth / 2) - (width / 2);
        } else if (position == 1 || position == 4) {
            layout.gravity |= Gravity.LEFT;
            // Same clamping as the top margin. For example, 16 dp at density 2 gives 32 px, which
            // is cut to right if less room is free, and the cutout's left inset wins if it is
            // larger.
            end = (int) (leftMarginDp * density);
            if (right > -1 && right < end) {
                // Limit the margin to the free space so the banner stays on screen
                end = right;
            }
            if (layout.leftMargin < end) {
                layout.leftMargin = end;
            }
        } else {
            layout.gravity |= Gravity.RIGHT;
            end = Math.max(right, 0);
        }
        // A fresh LayoutParams replaces the old one each time, so margins from an earlier position
        // do not carry over.
        banner.setLayoutParams(layout);
    }

    /**
     * configureBanner runs before addContentView because addContentView takes the LayoutParams
     * that layoutBanner just set. The root view listener registered here is removed in
     * destroyBanner.
     */
    private void createBannerView(AdManager manager) {
        BannerView banner = new BannerView(activity, manager);
        bannerView = banner;
        if (!visible) banner.setVisibility(View.GONE);
        banner.setAdListener(this);
        banner.setBackgroundColor(Color.TRANSPARENT);
        banner.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        configureBanner(banner);

        Log.d("CAS.AI", "Unreal bridge create Ad View with size " + banner.getSize());
        activity.getWindow().getDecorView().getRootView().addOnLayoutChangeListener(this);

        activity.addContentView(banner, banner.getLayoutParams());
    }

    private void configureBanner(BannerView banner) {
        banner.setSize(resolveSize(sizeId));
        layoutBanner(banner);
        // Raising the banner is needed only when a later, non-banner sibling would draw over it.
        if (isBehindOtherViews())
            banner.bringToFront();
    }

    /**
     * Does nothing when no view exists. Otherwise it unhooks the layout and ad listeners, detaches
     * the view, ignoring any error, and destroys it. Clearing bannerView makes later tasks no-ops
     * and makes the next loadBanner create a new view.
     */
    void destroyBanner() {
        BannerView banner = bannerView;
        if (banner == null) return;

        activity.getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(this);
        banner.setAdListener(null);
        try {
            ViewParent parent = banner.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(banner);
            }
        } catch (Throwable ignored) {
        }
        banner.destroy();
        bannerView = null;
    }

    /**
     * True when any sibling added after the banner in the same parent is not a BannerView. Any
     * exception, such as a parent that is not a ViewGroup, gives false.
     */
    private boolean isBehindOtherViews() {
        boolean result;
        try {
            result = false;
            ViewGroup parent = bannerView != null ? (ViewGroup) bannerView.getParent() : null;
            // Another banner above this one does not count, or two banners would restack forever.
            for (int i = parent != null ? parent.indexOfChild(bannerView) + 1 : 0; parent != null && i < parent.getChildCount(); i++) {
                if (!(parent.getChildAt(i) instanceof BannerView)) result = true;
            }
        } catch (Throwable ignored) {
            result = false;
        }
        return result;
    }

    // API callable from the Unreal plugin
    // ------------------------------------------

    void setPosition(int position, int leftMargin, int topMargin) {
        // Out-of-range codes such as -1 or 6 become 3, bottom centre.
        this.position = position < 0 || position > 5 ? 3 : position;
        this.leftMarginDp = leftMargin;
        this.topMarginDp = topMargin;
        // The queued relayout has an effect only once the view exists and is VISIBLE.
        TaskScheduler.post(updateTask);
    }

    /**
     * Turns on banner support in the manager first, then queues code 104, which calls loadBanner
     * with this size and manager on the scheduler.
     */
    void loadBannerAsync(int size, AdManager manager) {
        // Ensure the manager handles the Banner ad type before loading
        if (manager != null && !manager.isSupported(AdType.Banner)) {
            manager.setEnabled(AdType.Banner, true);
        }
        TaskScheduler.post(new UnrealCallback(this, 104, manager, size));
    }

    // Queue Runnable

    void relayout() {
        // relayout only moves the banner. reconfigure also reapplies the size from sizeId and
        // restacks it if it is covered.
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE)
            layoutBanner(bannerView);
    }

    void reconfigure() {
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE)
            configureBanner(bannerView);
    }

    BannerView getBannerView() {
        return bannerView;
    }

    // API callable from the Unreal plugin
    // ------------------------------------------

    void loadBanner(int size, AdManager manager) {
        // Stored so that later reconfigure and show calls resize with the same id.
        this.sizeId = size;
        if (bannerView == null) {
            createBannerView(manager);
        } else {
            bannerView.setManager(manager);
            bannerView.setSize(resolveSize(this.sizeId));
        }

        // While autoload and auto refresh are on, loadNextAd is not called again. If an ad is
        // already loaded, the plugin gets event 7 again, the same event onShown sends.
        if (bannerView.isAutoloadEnabled() && bannerView.getRefreshInterval() != 0) {
            if (bannerView.hasLoadedAd()) CASUEvent.callback(callbackId, 7, 0);
            return;
        }
        bannerView.loadNextAd();
    }

    void showBanner() {
        if (bannerView != null) {
            // Size and position are refreshed before the view becomes VISIBLE so it never shows at
            // a stale place.
            configureBanner(bannerView);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            Log.w("CAS.AI", "Unreal bridge call Show banner but Native View is Null");
        }
    }

    void showBannerAsync() {
        // The flag is set even with no view yet, so a view created later starts visible. The task
        // is posted only if a view already exists.
        visible = true;
        if (bannerView != null) {
            TaskScheduler.post(showTask);
        }
    }

    void bringBannerToFront() {
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
            Log.d("CAS.AI", "The banner view bring to front");
            bannerView.bringToFront();
        }
    }

    public boolean isBannerLoaded() {
        return bannerView != null && bannerView.hasLoadedAd();
    }

    /**
     * Unlike hideBanner, this leaves the visible flag as it is. It is what the queued hide task
     * (102) runs.
     */
    void hideView() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    void hideBanner() {
        // Recorded before posting, so a banner created afterwards starts GONE as well.
        visible = false;
        if (bannerView != null) {
            TaskScheduler.post(hideTask);
        }
    }

    void setRefreshInterval2(int value) {
        if (getBannerView() != null) {
            getBannerView().setRefreshInterval(value);
        } else {
            // With no view yet, the value goes to AdsConfig.settings instead.
            app.ads.core.sdk.AdsConfig.settings.setRetryDelay(value);
        }
    }

    void destroyAsync() {
        if (getBannerView() != null) {
            // Code 105 runs destroyBanner on the scheduler.
            TaskScheduler.post(UnrealCallback.create(this, 105));
        }
    }

    // ------------------------------------------
    // Callbacks from the banner view
    // ------------------------------------------

    @Override
    public void onLoaded(BannerView view, AdStatusCode error) {
        // Event 8 carries the load status code.
        CASUEvent.callback(callbackId, 8, error);
    }

    @Override
    public void onShown(BannerView view) {
        CASUEvent.callback(callbackId, 7, 0);
    }

    @Override
    public void onRevenue(BannerView view, AdInfo2 impression) {
        // The impression is stored and the banner placed again before event 2 tells the plugin.
        this.impression = impression;
        layoutBanner(view);
        CASUEvent.callback(callbackId, 2, 0);
    }

    @Override
    public void onHidden(BannerView view) {
        CASUEvent.callback(callbackId, 5, 0);
    }

    // ------------------------------------------
    // Relayout Bridge
    // ------------------------------------------

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Hidden or missing banners ignore root layout changes. The next showBanner places them
        // anyway.
        if (bannerView == null || bannerView.getVisibility() != View.VISIBLE)
            return;

        // Any moved edge of the root view counts as a change. Then code 106 reconfigures the
        // banner after a delay of 10. With unchanged bounds, code 107 only raises the banner if
        // another view covers it.
        boolean changed = left != oldLeft || right != oldRight;
        if (!changed) {
            changed = bottom != oldBottom || top != oldTop;
        }
        if (changed) {
            TaskScheduler.schedule(10, UnrealCallback.create(this, 106));
        } else if (isBehindOtherViews()) {
            TaskScheduler.schedule(10, UnrealCallback.create(this, 107));
        }
    }

}
