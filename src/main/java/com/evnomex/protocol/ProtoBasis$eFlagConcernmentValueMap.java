/*
 * Delegates to ProtoBasis$eFlagConcernment.valueOf, so numbers other than 0 and 1 give null.
 */
package com.evnomex.protocol;

final class ProtoBasis$eFlagConcernmentValueMap implements com.google.protobuf.Internal.EnumLiteMap {
          public ProtoBasis$eFlagConcernment findValueByNumber(int number) {
            return ProtoBasis$eFlagConcernment.valueOf(number);
          }
        }
