/*
 * Read access to an Instruction's eCommand Cmd and long Id, with presence checks.
 */
package com.evnomex.protocol;

import com.a.a.el;

public interface ProtoBasis$InstructionOrBuilder extends el {
    ProtoBasis$eCommand getCmd();

    long getId();

    boolean hasCmd();

    boolean hasId();
}
