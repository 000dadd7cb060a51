/*
 * Resolves a wire number through ProtoBasis$eCommand.valueOf and returns its result unchanged.
 */
package com.evnomex.protocol;

final class ProtoBasis$eCommandValueMap implements com.google.protobuf.Internal.EnumLiteMap {
          public ProtoBasis$eCommand findValueByNumber(int number) {
            return ProtoBasis$eCommand.valueOf(number);
          }
        }
