/*
 * Resolves numbers to ProtoBasis$eScenarioStatus constants through valueOf(int), so unmatched
 * numbers give null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eScenarioStatus$1 implements ec {
    public ProtoBasis$eScenarioStatus findValueByNumber(final int n) {
        return ProtoBasis$eScenarioStatus.valueOf(n);
    }
}
