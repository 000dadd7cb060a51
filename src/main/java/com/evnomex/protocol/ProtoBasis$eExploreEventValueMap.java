/*
 * Delegates to ProtoBasis$eExploreEvent.valueOf, so numbers outside 0 to 3 give null.
 */
package com.evnomex.protocol;

final class ProtoBasis$eExploreEventValueMap implements com.google.protobuf.Internal.EnumLiteMap {
          public ProtoBasis$eExploreEvent findValueByNumber(int number) {
            return ProtoBasis$eExploreEvent.valueOf(number);
          }
        }
