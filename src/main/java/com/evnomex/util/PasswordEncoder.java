package com.evnomex.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The form in which passwords leave the client: the MD5 of the UTF-8 text as 32 lower-case hex
 * digits.
 */
public class PasswordEncoder
{
	public static String encode(String password)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < digest.length; i++)
			{
				hex.append(String.format("%02x", digest[i] & 0xFF));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
