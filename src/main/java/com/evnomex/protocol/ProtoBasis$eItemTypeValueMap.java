/*
 * Resolves a wire number through ProtoBasis$eItemType.valueOf and returns its result unchanged.
 */
package com.evnomex.protocol;

final class ProtoBasis$eItemTypeValueMap implements com.google.protobuf.Internal.EnumLiteMap {
          public ProtoBasis$eItemType findValueByNumber(int number) {
            return ProtoBasis$eItemType.valueOf(number);
          }
        }
