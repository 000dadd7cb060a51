package com.evnomex.newfunction;

/**
 * A message text with bracketed tags, such as [who], that the caller replaces with the message's
 * arguments.
 */
public class MessageTemplate
{
	public int id = 0;
	public String text = "";
}
