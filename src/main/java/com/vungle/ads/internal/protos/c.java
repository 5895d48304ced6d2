package com.vungle.ads.internal.protos;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Marker interface over MessageLiteOrBuilder that declares no members of its own.
 */
public interface c extends MessageLiteOrBuilder {
}
