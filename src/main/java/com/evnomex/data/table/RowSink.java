/*
 * Declares an interface with no methods; table loaders receive it as the row context argument.
 */
package com.evnomex.data.table;

public interface RowSink
{
}
