/*
 * Read access to a ResAmount's eResType Type and int Amount, with presence checks.
 */
package com.evnomex.protocol;

import com.a.a.el;

public interface ProtoBasis$ResAmountOrBuilder extends el {
    int getAmount();

    ProtoBasis$eResType getType();

    boolean hasAmount();

    boolean hasType();
}
