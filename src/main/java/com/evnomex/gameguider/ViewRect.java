package com.evnomex.gameguider;

/**
 * A view's bounds in screen coordinates.
 */
public class ViewRect
{
    public int x;
    public int y;
    public int width;
    public int height;
}
