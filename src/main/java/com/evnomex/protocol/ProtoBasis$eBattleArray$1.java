/*
 * Looks up an eBattleArray constant by number by delegating to eBattleArray.valueOf(int).
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eBattleArray$1 implements ec {
    ProtoBasis$eBattleArray$1() {
    }

    public ProtoBasis$eBattleArray findValueByNumber(int number) {
        return ProtoBasis$eBattleArray.valueOf(number);
    }
}
