package com.velvovik.mediation;

import android.os.SystemClock;

import com.velvovik.internal.mediation.MediationManager;

import org.json.JSONException;

import app.ads.core.AdInfo2;
import app.ads.core.AdType;

/**
 * One slot of a waterfall or bidding group: a placement of one network with its status and price.
 * Status values: 0 shown, 1 placeholder, 2 loading, 3 cached, 30 plus the error code failed, 40
 * timeout, 51 format not supported, 52 no adapter, 71 to 73 delayed.
 */
public abstract class AdAgentBase implements AdInfo2 {

    private final String placementId;
    private NetworkInfo networkInfo;
    private MediationManager manager;
    /**
     * Starts as a placeholder until a request, load or failure changes it.
     */
    private int status = 1;
    private String failReason = "";
    private String creativeId;
    private int priceAccuracy;
    private long requestStart;
    private int loadTimeMs;
    /**
     * Uptime in ms before which a failed unit is not requested again.
     */
    private long retryAt;

    public AdAgentBase(String placementId, NetworkInfo info) {
        this.placementId = placementId;
        this.networkInfo = info;
    }

    public final String getPlacementId() {
        return placementId;
    }

    @Override
    public final String getAdUnitId() {
        return placementId;
    }

    public final NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public final void setNetInfo(NetworkInfo info) {
        networkInfo = info;
    }

    /**
     * The id the network knows this unit by: the placement id unless an agent learns another.
     */
    public String getIdentifier() {
        return placementId;
    }

    public String getNetwork() {
        return networkInfo.getNetworkId();
    }

    @Override
    public String getNetworkName() {
        return networkInfo.getNetworkName();
    }

    @Override
    public AdType getAdType() {
        MediationManager manager = this.manager;
        return manager != null ? manager.getAdType() : AdType.None;
    }

    @Override
    public final String getCreativeId() {
        return creativeId;
    }

    public final void setCreativeId(String value) {
        creativeId = value;
    }

    /**
     * The CPM of this unit; getPrice, getBidPrice and getEcpm answer the same value.
     */
    public double getRevenue() {
        return 0.0;
    }

    public final double getPrice() {
        return getRevenue();
    }

    @Override
    public final double getBidPrice() {
        return getRevenue();
    }

    @Override
    public final double getEcpm() {
        return getRevenue();
    }

    /**
     * 0 exact, 1 floor, 2 estimated (reported as zero revenue).
     */
    public final int getPriceAccuracy() {
        return priceAccuracy;
    }

    public final void setPriceAccuracy(int value) {
        priceAccuracy = value;
    }

    @Override
    public final int getPriority() {
        // The priority reported is the price accuracy, not the configuration level.
        return priceAccuracy;
    }

    @Override
    public final int getLoadTimeMs() {
        return loadTimeMs;
    }

    /**
     * Uses the uptime clock, so wall-clock changes do not affect load times.
     */
    public final long elapsedMillis() {
        return SystemClock.uptimeMillis() - requestStart;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int value) {
        status = value;
    }

    public final String getFailReason() {
        return failReason;
    }

    public final void setFailReason(String reason) {
        failReason = reason;
    }

    /**
     * Whether the unit may be requested now: false while the back-off of a failed load runs.
     */
    public final boolean isRequestAllowed() {
        // A cached unit is always allowed. Otherwise a retryAt of 0, or a back-off that has
        // passed, allows the request.
        return status == 3 || SystemClock.uptimeMillis() >= retryAt;
    }

    public final MediationManager getManager() {
        return manager;
    }

    public final void setManager(MediationManager manager) {
        this.manager = manager;
    }

    public void prepareRequest() throws JSONException {
        status = 2;
        failReason = "";
        requestStart = SystemClock.uptimeMillis();
    }

    public void onLoaded() {
        status = 3;
        failReason = "";
        // Measured from the requestStart set in prepareRequest.
        loadTimeMs = (int) elapsedMillis();
    }

    /**
     * A positive delay keeps the unit from being requested again for that many ms.
     */
    public void onLoadFailed(String message, int error, int delay) {
        // For example, error 3 gives status 33.
        status = 30 + error;
        failReason = message;
        // A delay of zero or less clears the back-off, so the unit may be requested at once.
        retryAt = delay > 0 ? SystemClock.uptimeMillis() + delay : 0L;
    }

    public void onLoadTimeout() {
        // retryAt is left as it was, so a timeout adds no back-off.
        status = 40;
        failReason = "Timeout";
    }

    public void onDispose() {
    }

    /**
     * Releases the unit; its status goes back to 1, so a waterfall creates a new agent in its slot.
     */
    public final void dispose() {
        // onDispose runs before the reset, so a subclass still sees the old status.
        onDispose();
        status = 1;
    }
}
