/*
 * Resolves a wire number by delegating to ProtoBasis$eErrorCode.valueOf and returning its result
 * unchanged.
 */
package com.evnomex.protocol;

final class ProtoBasis$eErrorCodeValueMap implements com.google.protobuf.Internal.EnumLiteMap {
          public ProtoBasis$eErrorCode findValueByNumber(int number) {
            return ProtoBasis$eErrorCode.valueOf(number);
          }
        }
