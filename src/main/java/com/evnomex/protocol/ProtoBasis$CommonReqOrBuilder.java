/*
 * Read access to a CommonReq's Cmd instruction, plus a check for whether it is present.
 */
package com.evnomex.protocol;

import com.a.a.el;

public interface ProtoBasis$CommonReqOrBuilder extends el {
    ProtoBasis$Instruction getCmd();

    com.evnomex.protocol.ProtoBasis$InstructionOrBuilder getCmdOrBuilder();

    boolean hasCmd();
}
