/*
 * Resolves numbers to ProtoBasis$eResType constants through valueOf(int); unmatched numbers give
 * null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eResType$1 implements ec {
    public ProtoBasis$eResType findValueByNumber(final int n) {
        return ProtoBasis$eResType.valueOf(n);
    }
}
