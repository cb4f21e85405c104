/*
 * Runs EulerSampMain.main with the serviceURL property set to a value that is not a URL and
 * captures System.err. It then checks that the output names the bad value and shows the -D option
 * to use.
 */
package com.lannerix.eulerlayout.samp;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class EulerSampMainTest {
	@Test
	public void abortsWithHintOnBadServiceURL() {
		String property = "com.lannerix.eulerlayout.samp.properties.serviceURL";
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		System.setProperty(property, "no url");
		try {
			EulerSampMain.main(new String[0]);
		} finally {
			// Restoring the stream and clearing the property in finally keeps both from leaking
			// into later tests, even if main throws.
			System.setErr(err);
			System.clearProperty(property);
		}
		assertTrue(captured.toString().contains("bad service url 'no url', aborting"));
		assertTrue(captured.toString().contains("-D" + property + "=<URL>"));
	}
}
