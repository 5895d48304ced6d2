/*
 * For field "id" and type 2, the key "id_2" is tried first, and "id" is used only when that value
 * is missing or empty.
 */
package com.velvovik.internal.mediation;

import com.velvovik.internal.services.SdkServices;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import app.ads.core.AdSize;

/**
 * Reads a field the app passed in its metadata for an ad type: the key "field_type" wins over the
 * plain "field".
 */
public final class RemoteFieldRequest {

    public String fetchField(String field, int adType, AdSize size, boolean treatEmptyAsFailure, boolean urlEncode) {
        Map<String, String> meta = SdkServices.metaData;
        String value = meta.get(field + "_" + adType);
        if (value == null || value.isEmpty()) {
            value = meta.get(field);
        }
        // An empty result either throws or returns "", depending on treatEmptyAsFailure.
        if (value == null || value.isEmpty()) {
            if (treatEmptyAsFailure) {
                throw new IllegalStateException("Remote field " + field + " is empty");
            }
            return "";
        }
        if (urlEncode) {
            try {
                // The value is encoded as UTF-8 form data, so "a b" becomes "a+b".
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return value;
    }
}
