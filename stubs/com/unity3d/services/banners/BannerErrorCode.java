/* Stand-in for the Unity Ads SDK's banner error codes. */
package com.unity3d.services.banners;

public enum BannerErrorCode {NO_FILL}
