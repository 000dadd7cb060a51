/*
 * Read access to a CommonAnswer's Cmd instruction and its ErrCode, each paired with a presence
 * check.
 */
package com.evnomex.protocol;

import com.a.a.el;

public interface ProtoBasis$CommonAnswerOrBuilder extends el {
    ProtoBasis$Instruction getCmd();

    com.evnomex.protocol.ProtoBasis$InstructionOrBuilder getCmdOrBuilder();

    ProtoBasis$eErrorCode getErrCode();

    boolean hasCmd();

    boolean hasErrCode();
}
