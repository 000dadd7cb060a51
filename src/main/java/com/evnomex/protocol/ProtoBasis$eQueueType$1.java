/*
 * Resolves numbers to ProtoBasis$eQueueType constants through valueOf(int), so unknown numbers
 * yield null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eQueueType$1 implements ec {
    public ProtoBasis$eQueueType findValueByNumber(final int n) {
        return ProtoBasis$eQueueType.valueOf(n);
    }
}
