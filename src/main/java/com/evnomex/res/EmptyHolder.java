/*
 * Declares an empty final class with no members.
 */
package com.evnomex.res;

public final class EmptyHolder {
}
