/*
 * Turns clear text into Base64 AES cipher text under a key fixed at construction from a pass
 * phrase. Each encrypt call builds its own Cipher, so calls share only the key.
 */
package com.talrabex.insight.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values, such as database passwords, for the servers' configuration files. The cipher is
 * AES under a key derived from a pass phrase; the result is Base64 text, so it fits a properties file.
 */
public class CryptoHelper
{
	/** The helper shared by the Insight programs. */
	public static CryptoHelper CORE_CRYPTO_HELPER = new CryptoHelper("Insight Core");

	protected SecretKeySpec key;

	public CryptoHelper(String passPhrase)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(passPhrase.getBytes(StandardCharsets.UTF_8));
			// Only the first 16 of the 32 digest bytes are used, which makes this a 128-bit AES
			// key.
			key = new SecretKeySpec(digest, 0, 16, "AES");
		}
		catch(Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the encrypted form of the given text as Base64.
	 */
	public String encrypt(String clearText)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS5 padding always adds 1 to 16 bytes. For example, 5 UTF-8 bytes become 16 cipher
			// bytes and 24 Base64 characters, while 16 bytes become 32 cipher bytes and 44
			// characters.
			return Base64.getEncoder().encodeToString(cipher.doFinal(clearText.getBytes(StandardCharsets.UTF_8)));
		}
		catch(Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
