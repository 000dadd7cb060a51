package com.evnomex.gameguider;

import java.io.Serializable;

/**
 * Travels with a guide screen as the "StartGuideParam" extra. value is the id of the object the
 * guide step works on, e.g. the task being sped up.
 */
public class GuideParam implements Serializable
{
    private static final long serialVersionUID = 1L;

    public Long value = 0L;

    public void setValue(Long value)
    {
        this.value = value;
    }
}
