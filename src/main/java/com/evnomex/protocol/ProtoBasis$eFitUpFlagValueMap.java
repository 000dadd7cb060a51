/*
 * Delegates to ProtoBasis$eFitUpFlag.valueOf, so numbers outside 0 to 3 give null.
 */
package com.evnomex.protocol;

final class ProtoBasis$eFitUpFlagValueMap implements com.google.protobuf.Internal.EnumLiteMap {
          public ProtoBasis$eFitUpFlag findValueByNumber(int number) {
            return ProtoBasis$eFitUpFlag.valueOf(number);
          }
        }
