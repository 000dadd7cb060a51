package com.evnomex.newfunction;

/**
 * Notice levels: 1 player messages, 2 system messages, 3 the rest. A lower priority is shown
 * first.
 */
public enum TipType
{
	P_Level_1( 1 ),
	P_Level_2( 2 ),
	P_Level_3( 3 );

	private final int priority;

	TipType( int priority )
	{
		this.priority = priority;
	}

	public int getPriority()
	{
		return priority;
	}
}
