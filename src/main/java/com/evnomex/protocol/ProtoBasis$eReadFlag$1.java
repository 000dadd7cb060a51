/*
 * Resolves numbers to ProtoBasis$eReadFlag constants through valueOf(int); unmatched numbers give
 * null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eReadFlag$1 implements ec {
    public ProtoBasis$eReadFlag findValueByNumber(final int n) {
        return ProtoBasis$eReadFlag.valueOf(n);
    }
}
