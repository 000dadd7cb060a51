/*
 * Fills ProtoBasis's static descriptor fields once it is given the root cq. It stores the root,
 * then reads entries 0 to 3 of ProtoBasis.getDescriptor().d() as the ResAmount, Instruction,
 * CommonReq and CommonAnswer descriptors. Each of these is paired with a dp table built from its
 * field names and from its message and builder classes.
 */
package com.evnomex.protocol;

import com.a.a.cg;
import com.a.a.cq;
import com.a.a.cr;
import com.a.a.cy;
import com.a.a.dp;

final class ProtoBasis$1 implements cr {
    ProtoBasis$1() {
    }

    @Override
    public cy assignDescriptors(cq root) {
        // Set before the four lookups below. Those lookups take entries by position, so entry 0
        // must stay ResAmount and entry 3 must stay CommonAnswer.
        ProtoBasis.descriptor = root;
        ProtoBasis.internal_static_com_evnomex_protocol_ResAmount_descriptor = (cg) ProtoBasis.getDescriptor().d().get(0);
        // The name array lists this message's fields, here Type and Amount, alongside the class
        // and builder class that the dp table is built for.
        ProtoBasis.internal_static_com_evnomex_protocol_ResAmount_fieldAccessorTable = new dp(ProtoBasis.internal_static_com_evnomex_protocol_ResAmount_descriptor, new String[]{"Type", "Amount"}, ProtoBasis$ResAmount.class, ProtoBasis$ResAmount$Builder.class);
        ProtoBasis.internal_static_com_evnomex_protocol_Instruction_descriptor = (cg) ProtoBasis.getDescriptor().d().get(1);
        ProtoBasis.internal_static_com_evnomex_protocol_Instruction_fieldAccessorTable = new dp(ProtoBasis.internal_static_com_evnomex_protocol_Instruction_descriptor, new String[]{"Cmd", "Id"}, ProtoBasis$Instruction.class, ProtoBasis$Instruction$Builder.class);
        ProtoBasis.internal_static_com_evnomex_protocol_CommonReq_descriptor = (cg) ProtoBasis.getDescriptor().d().get(2);
        ProtoBasis.internal_static_com_evnomex_protocol_CommonReq_fieldAccessorTable = new dp(ProtoBasis.internal_static_com_evnomex_protocol_CommonReq_descriptor, new String[]{"Cmd"}, ProtoBasis$CommonReq.class, ProtoBasis$CommonReq$Builder.class);
        ProtoBasis.internal_static_com_evnomex_protocol_CommonAnswer_descriptor = (cg) ProtoBasis.getDescriptor().d().get(3);
        ProtoBasis.internal_static_com_evnomex_protocol_CommonAnswer_fieldAccessorTable = new dp(ProtoBasis.internal_static_com_evnomex_protocol_CommonAnswer_descriptor, new String[]{"Cmd", "ErrCode"}, ProtoBasis$CommonAnswer.class, ProtoBasis$CommonAnswer$Builder.class);
        // No cy value is produced, so the caller always receives null.
        return null;
    }
}
