/*
 * Read interface for ImageMessage, declaring nothing beyond MessageOrBuilder.
 */
package com.quanotor.proto;

import com.google.protobuf.MessageOrBuilder;

public interface E2E$Message$ImageMessageOrBuilder extends MessageOrBuilder
{
}
