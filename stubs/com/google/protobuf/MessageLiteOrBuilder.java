/* Stand-in for protobuf-lite's MessageLiteOrBuilder, which the Vungle SDK's proto interfaces extend. */
package com.google.protobuf;

public interface MessageLiteOrBuilder {
}
