/*
 * Resolves numbers to ProtoBasis$eRankScope constants through valueOf(int); unmatched numbers give
 * null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eRankScope$1 implements ec {
    public ProtoBasis$eRankScope findValueByNumber(final int n) {
        return ProtoBasis$eRankScope.valueOf(n);
    }
}
