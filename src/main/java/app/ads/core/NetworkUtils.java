/*
 * Static helpers keyed by ad network name strings. getNetworkNames supplies the fixed list of
 * keys, and getInstalledNetworks filters that list through the adapter registry. mapNetworkName
 * turns a key into a display label, and getSdkVersions returns a fixed key-to-version table.
 */
package app.ads.core;

import com.velvovik.internal.services.SdkServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Installation checks for all methods here go through SdkServices.adapters.
 */
public final class NetworkUtils {
    public static final List<String> getInstalledNetworks() {
        // A new list each call. Keys keep the order they have in getNetworkNames, and only those
        // the adapters report as installed are added.
        List<String> result = new ArrayList<>();
        String[] networkNames = getNetworkNames();
        for (String str : networkNames) {
            if (SdkServices.adapters.isInstalled(str)) {
                result.add(str);
            }
        }
        return result;
    }

    public static final String mapNetworkName(String net) {
        // Throws if net is null.
        Intrinsics.checkNotNullParameter(net, "net");
        // String switch: a listed key returns its label, and any other string, e.g. "Foo", comes
        // back unchanged through the default branch.
        switch (net) {
            case "AdMob":
                return "GoogleAds";
            case "Facebook":
                return "AudienceNetwork";
            case "Vungle":
                return "LiftoffMonetize";
            default:
                return net;
            case "myTarget":
                return "MyTarget";
            case "Unity":
                return "UnityAds";
            case "Yandex":
                return "YandexAds";
            case "PSVTarget":
                return "CrossPromo";
            case "CASExchange":
                return "Exchange";
        }
    }

    public static final boolean isNetworkInstalled(String network) {
        // Single-key form of the filter used by getInstalledNetworks; throws on null.
        Intrinsics.checkNotNullParameter(network, "network");
        return SdkServices.adapters.isInstalled(network);
    }

    public static final HashMap<String, String> getSdkVersions() {
        // Builds a new HashMap on each call, so a caller can change its copy without affecting
        // later calls. When a key appears in more than one pair, the map keeps the last value
        // given for it.
        return MapsKt.hashMapOf(TuplesKt.to("AdMob", "23.5.0.0"), TuplesKt.to("Vungle", "7.4.2.0"), TuplesKt.to("Kidoz", "9.1.2.0"),
                TuplesKt.to("Chartboost", "9.8.0.0"), TuplesKt.to("Unity", "4.12.4.0"), TuplesKt.to("AppLovin", "13.0.1.0"),
                TuplesKt.to("SuperAwesome", "9.4.0.0"), TuplesKt.to("Facebook", "6.18.0.0"), TuplesKt.to("InMobi", "10.7.8.0"),
                TuplesKt.to("myTarget", "5.20.1.0"), TuplesKt.to("PSVTarget", "3.9.7"), TuplesKt.to("IronSource", "8.4.0.0"),
                TuplesKt.to("Yandex", "27.6.0.1"), TuplesKt.to("DTExchange", "8.3.3.0"), TuplesKt.to("Mintegral", "16.8.81.0"),
                TuplesKt.to("Pangle", "6.3.0.4"), TuplesKt.to("DraraTix", "6.4.2.0"), TuplesKt.to("Smaato", "22.7.1.0"),
                TuplesKt.to("StartIO", "5.1.0.0"), TuplesKt.to("Bigo", "4.9.1.0"), TuplesKt.to("Madex", "1.5.6.0"),
                TuplesKt.to("LoopMe", "9.0.6.0"), TuplesKt.to("Ogury", "5.8.0.0"), TuplesKt.to("CASExchange", "3.9.7"),
                TuplesKt.to("PSVTarget", "3.9.7"));
    }

    public static final String[] getNetworkNames() {
        // A new array on each call, so changing the result does not alter later calls or
        // getInstalledNetworks.
        return new String[] {"AdMob", "Vungle", "Kidoz", "Chartboost", "Unity", "AppLovin", "SuperAwesome",
                "StartIO", "CASExchange", "Facebook", "InMobi", "DTExchange", "", "PSVTarget", "IronSource",
                "Yandex", "DraraTix", "", "Smaato", "Bigo", "Ogury", "Madex", "LoopMe", "Mintegral", "Pangle"};
    }
}
