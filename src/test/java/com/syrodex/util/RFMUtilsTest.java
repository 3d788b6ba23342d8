/*
 * Checks the URL helpers on strings built to show each rule: repeated decoding, quoting of illegal
 * characters, dropping of a "%" that has no two hex digits, and rejecting malformed or relative
 * URLs.
 */
package com.syrodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.MalformedURLException;

import org.junit.Test;

public class RFMUtilsTest
{
	@Test
	public void decodeUrlDecodesRepeatedlyAndDropsBrokenEscapes()
	{
		// %2520 decodes to %20 and then to a space, so decoding repeats until nothing is left to
		// decode.
		assertEquals("http://example.com/a b", RFMUtils.decodeUrl("http%3A%2F%2Fexample.com%2Fa%2520b"));
		// A trailing "%" with no two hex digits is dropped rather than failing.
		assertEquals("http://example.com/100", RFMUtils.decodeUrl("http://example.com/100%"));
	}

	@Test
	public void validateUrlQuotesIllegalCharactersAndDropsBrokenEscapes() throws Exception
	{
		// Leading and trailing spaces are trimmed, while an inner space is quoted as %20; the
		// query is kept.
		assertEquals("http://example.com/a%20b?q=1", RFMUtils.validateURL(" http://example.com/a b?q=1 "));
		assertEquals("http://example.com/100", RFMUtils.validateURL("http://example.com/100%"));
	}

	@Test(expected = MalformedURLException.class)
	public void validateUrlRejectsAMalformedUrl() throws Exception
	{
		// A space inside the scheme cannot be quoted into a valid URL, so validateURL throws
		// MalformedURLException.
		RFMUtils.validateURL("ht tp://example.com");
	}

	@Test
	public void isValidUrlTellsGoodFromMalformed()
	{
		// A raw space still counts as valid; a relative path with no scheme and a null input both
		// give false.
		assertTrue(RFMUtils.isValidURL("http://example.com/a b"));
		assertFalse(RFMUtils.isValidURL("relative/path"));
		assertFalse(RFMUtils.isValidURL(null));
	}
}
