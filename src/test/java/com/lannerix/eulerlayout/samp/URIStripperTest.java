/*
 * Checks that stripURI rejects null, a bare name and an absolute URI of unfamiliar form, each with
 * IllegalArgumentException and an exact message. It also checks that queryIsAbsoluteURI gives
 * false for null.
 */
package com.lannerix.eulerlayout.samp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class URIStripperTest {
	@Test
	public void rejectsWhatItCannotStrip() {
		assertFalse(URIStripper.queryIsAbsoluteURI(null));
		assertRejected(null, "uri is null");
		assertRejected("Myocyte", "uri is not an absolute uri per rfc 2068");
		assertRejected("a:b/", "uri is technically valid, but does not conform to a known naming convention");
	}

	private static void assertRejected(String uri, String message) {
		// assertThrows returns the thrown exception, so its message can be compared.
		assertEquals(message, assertThrows(IllegalArgumentException.class,
			() -> URIStripper.stripURI(uri)).getMessage());
	}
}
