/*
 * Delegates to ProtoBasis$eInfoType.valueOf, so numbers outside 0 to 19 give null.
 */
package com.evnomex.protocol;

final class ProtoBasis$eInfoTypeValueMap implements com.google.protobuf.Internal.EnumLiteMap {
          public ProtoBasis$eInfoType findValueByNumber(int number) {
            return ProtoBasis$eInfoType.valueOf(number);
          }
        }
