/*
 * Holds an x, y, z triple tied to a mail viewer activity; x is fixed after construction, since
 * only y and z have setters.
 */
package com.evnomex.activity;

public class MailviewPosition {

    final MailviewActivity activity;

    private int x;

    private int y;

    private int z;

    public MailviewPosition(MailviewActivity activity, int x, int y, int z) {
        this.activity = activity;
        this.x = 0;
        this.y = 0;
        this.z = 0;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getY() {
        return y;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public int getZ() {
        return z;
    }
}
