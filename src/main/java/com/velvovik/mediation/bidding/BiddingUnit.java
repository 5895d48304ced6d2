package com.velvovik.mediation.bidding;

import android.os.SystemClock;

import com.velvovik.internal.AgentUtils;
import com.velvovik.internal.mediation.MediationManager;
import com.velvovik.internal.mediation.MediationRequestListener;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.AdAgentBase;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.NetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.sdk.base.TaskScheduler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.ads.core.AdType;

/**
 * A unit that takes part in a bidding round of its group (the manager). A subclass starts the bid
 * in requestBid and reports it with setBidInfo and onLoaded, or with onAgentLoaded when its agent
 * loads together with the bid; createAgent gives the agent that shows the won bid.
 */
public abstract class BiddingUnit extends AdAgentBase implements MediationRequestListener {

    private final int type;
    private BidInfo bidInfo;
    private MediationAgent agent;
    private String demandSource;
    private long bidExpiry;

    public BiddingUnit(int type, NetworkInfo info, String id) {
        super(id, info);
        this.type = type;
    }

    public abstract void requestBid(BidRequest request) throws JSONException;

    public abstract MediationAgent createAgent();

    /**
     * Bit 8 marks the retry unit of a format; the result is 1 banner, 2 interstitial or 4 rewarded.
     */
    public final int getBidType() {
        // For example, 8 | 2 = 10 gives 2.
        return type & ~8;
    }

    public void handleNotice(BidNotice notice) throws JSONException {
        // By default the notice completes at once with null.
        notice.complete(null);
    }

    /**
     * Drops the bid; subclasses also drop their own bid state.
     */
    public void reset() {
        bidInfo = null;
    }

    public final void resetBid() {
        reset();
        // hasBid needs status 3. Moving back to 1 makes the unit report no bid.
        if (getStatus() == 3) {
            setStatus(1);
        }
    }

    public boolean isReady() {
        // An expiry of 0 means no limit. uptimeMillis does not count deep sleep, so time asleep
        // does not use up the TTL.
        return hasBid() && (bidExpiry == 0L || SystemClock.uptimeMillis() < bidExpiry);
    }

    /**
     * The bid stays valid for this many seconds; 0 or less keeps it without limit.
     */
    public final void setBidTtl(int seconds) {
        // The long literal keeps the product from overflowing int. For example, 300 s gives now +
        // 300000.
        bidExpiry = seconds > 0 ? SystemClock.uptimeMillis() + seconds * 1000L : 0L;
    }

    /**
     * The network that filled the bid, when it differs from the unit's network.
     */
    public final String getDemandSource() {
        return demandSource;
    }

    public final void setDemandSource(String network) {
        demandSource = network;
    }

    /**
     * The eCPM the remote configuration gives the network for the format, 0 when it gives none.
     */
    public final double getEstimatedPrice(String network, AdType type) {
        NetworkAdapter adapter = SdkServices.adapters.getAdapterMap().get(network);
        int index = type.ordinal();
        // Only the first three ordinals are read. Other types, and networks without an adapter,
        // give 0.
        return adapter != null && index < 3 ? adapter.getAdTypeECPM$com_velvovik_sdk_android()[index] : 0.0;
    }

    /**
     * The estimated eCPM of this unit's network for its format.
     */
    public final double getDefaultPrice() {
        return getEstimatedPrice(getNetwork(), getAdType());
    }

    public final boolean hasBid() {
        return bidInfo != null && getStatus() == 3;
    }

    /**
     * A bid that cannot be used: the unit fails with the message.
     */
    public void reportError(String message) {
        // Error 0 and delay -1, the same values the request path uses for a generic failure.
        onLoadFailed(message, 0, -1);
    }

    /**
     * Whether the unit sends its win notice through its group instead of a WinNotice.
     */
    public boolean handlesWinNotice() {
        return false;
    }

    public String getDisplayName() {
        return getNetworkName();
    }

    public final void setBidInfo(BidInfo info) {
        bidInfo = info;
    }

    @Override
    public double getRevenue() {
        BidInfo info = bidInfo;
        // The field is read once, so a reset in between cannot leave a null dereference.
        return info != null ? info.getPrice() : 0.0;
    }

    /**
     * The ad markup of the won bid, or null.
     */
    public final String getAdMarkup() {
        BidInfo info = bidInfo;
        return info != null ? info.getAdMarkup() : null;
    }

    /**
     * POSTs an OpenRTB request on the worker thread; the first bid of the answer becomes this
     * unit's bid, no content (204) is No Fill. The "bidding_host" metadata, when set, takes the
     * place of the address's scheme and host, so runs and tests reach a bidder on this machine.
     */
    protected final void sendBidRequest(String url, String body) {
        TaskScheduler.postAsync(() -> {
            try {
                String host = SdkServices.metaData.get("bidding_host");
                URL address = new URL(url);
                if (host != null && host.length() > 0) {
                    address = new URL(host + address.getFile());
                }
                HttpURLConnection connection = (HttpURLConnection) address.openConnection();
                // 10 s each for connecting and reading.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                String text;
                int code;
                try {
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    code = connection.getResponseCode();
                    // Only 200 reads a body. A null resource is allowed in try-with-resources and
                    // is skipped on close.
                    try (InputStream in = code == 200 ? connection.getInputStream() : null) {
                        text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : null;
                    }
                } finally {
                    // Disconnects even when writing or reading throws.
                    connection.disconnect();
                }
                if (text == null) {
                    // 204 fails with error 3. Any other code fails with error 0 and carries the
                    // code in the message.
                    TaskScheduler.post(() -> onLoadFailed(code == 204 ? "No bid" : "Response code " + code, code == 204 ? 3 : 0, -1));
                    return;
                }
                JSONObject response = new JSONObject(text);
                // Only the first seat and its first bid are used. A missing "seatbid", an empty
                // array or a missing "price" throws JSONException, which ends as error 0 below.
                JSONObject seat = response.getJSONArray("seatbid").getJSONObject(0);
                JSONObject bid = seat.getJSONArray("bid").getJSONObject(0);
                // "cur" defaults to USD when the answer leaves it out.
                BidInfo info = new BidInfo(bid, seat.optString("seat"), bid.optString("id"),
                        response.optString("cur", "USD"), bid.getDouble("price"), bid.optString("adm"));
                // The bid is set before onLoaded, on the main looper, so the manager sees the
                // price.
                TaskScheduler.post(() -> {
                    setBidInfo(info);
                    onLoaded();
                });
            } catch (IOException e) {
                // I/O failures give error 2. The Throwable catch after it takes everything else as
                // error 0.
                TaskScheduler.post(() -> onLoadFailed(e.toString(), 2, -1));
            } catch (Throwable e) {
                TaskScheduler.post(() -> onLoadFailed(e.toString(), 0, -1));
            }
        });
    }

    public final MediationAgent getAgent() {
        return agent;
    }

    public final void setAgent(MediationAgent agent) {
        this.agent = agent;
    }

    /**
     * Binds the agent to this unit's group at the unit's price and makes this unit its request
     * listener.
     */
    public final void initAgent(MediationAgent agent) {
        // The price is -1.0 here. onAgentLoaded sets the real revenue later.
        agent.bindManager(getManager(), -1.0, getNetworkInfo());
        agent.setRequestListener(this);
    }

    /**
     * The agent loaded together with the bid: it takes the bid's price and the bid is ready.
     */
    public void onAgentLoaded(MediationAgent agent) {
        // The price goes to the agent before onLoaded notifies the manager.
        agent.setRevenue(getRevenue());
        onLoaded();
    }

    @Override
    public void onRequestLoaded(MediationAgent agent) {
        onAgentLoaded(agent);
    }

    @Override
    public void onRequestFailed(MediationAgent agent) {
        int status = agent.getStatus();
        // Only agent statuses 30 to 39 become an error code. All others give 0.
        onLoadFailed(agent.getFailReason(), status >= 30 && status < 40 ? AgentUtils.toErrorCode(status) : 0, -1);
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        // The manager is told after super has updated the status.
        notifyManager();
    }

    @Override
    public void onLoadFailed(String message, int error, int delay) {
        super.onLoadFailed(message, error, delay);
        notifyManager();
    }

    @Override
    public void onLoadTimeout() {
        super.onLoadTimeout();
        notifyManager();
    }

    private void notifyManager() {
        MediationManager manager = getManager();
        // A unit that is not in a group notifies no one.
        if (manager != null) {
            manager.onAgentUpdated(this);
        }
    }

    /**
     * Destroys an agent that was not taken for a show and drops the bid.
     */
    @Override
    public void onDispose() {
        MediationAgent agent = this.agent;
        // The field is cleared first, so getAgent is already null while the agent is destroyed.
        this.agent = null;
        if (agent != null) {
            AgentUtils.destroyAgent(agent);
        }
        reset();
    }
}
