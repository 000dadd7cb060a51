package com.evnomex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

import org.junit.Test;

public class CorpsTest {

    private static ProtoPlayer.ForcesBranch branch(ProtoBasis.eForcesBranch type, int number) {
        return ProtoPlayer.ForcesBranch.newBuilder().setType(type).setNumber(number).build();
    }

    @Test
    public void corpsFromTheWireKeepsEachBranchAndItsId() throws Exception {
        byte[] wire = ProtoPlayer.Corps.newBuilder()
                .setId(77L)
                .addForce(branch(ProtoBasis.eForcesBranch.CAVALRY, 12))
                .addForce(branch(ProtoBasis.eForcesBranch.ARCHER, 5))
                .build().toByteArray();

        Corps corps = new Corps();
        corps.type = 3;
        corps.loadFromCorps(ProtoPlayer.Corps.parseFrom(wire));

        assertEquals(77L, corps.corpsId);
        assertEquals(3, corps.type);
        assertEquals(2, corps.getForceCount());
        assertEquals(12, corps.findForceByType(ProtoBasis.eForcesBranch.CAVALRY.getNumber()).number);
        assertEquals(5, corps.findForceByType(ProtoBasis.eForcesBranch.ARCHER.getNumber()).number);
        assertNull(corps.findForceByType(ProtoBasis.eForcesBranch.FOOTMAN.getNumber()));
    }
}
