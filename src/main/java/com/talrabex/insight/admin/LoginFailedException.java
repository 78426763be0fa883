/*
 * A checked exception that carries only a message for the user and adds no fields of its own.
 */
package com.talrabex.insight.admin;

/**
 * Thrown when a login to a server fails. The message says why, in words for the user.
 */
public class LoginFailedException extends Exception
{
	public LoginFailedException(String message)
	{
		super(message);
	}
}
