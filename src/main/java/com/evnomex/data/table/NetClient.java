/*
 * Declares a class with no fields or methods.
 */
package com.evnomex.data.table;

public class NetClient
{
}
