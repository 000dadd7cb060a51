/*
 * Forwards a wire number to ProtoBasis$eCorpsStatus.valueOf, so numbers other than 0 and 1 yield
 * null.
 */
package com.evnomex.protocol;

final class ProtoBasis$eCorpsStatusValueMap implements com.google.protobuf.Internal.EnumLiteMap {
          public ProtoBasis$eCorpsStatus findValueByNumber(int number) {
            return ProtoBasis$eCorpsStatus.valueOf(number);
          }
        }
