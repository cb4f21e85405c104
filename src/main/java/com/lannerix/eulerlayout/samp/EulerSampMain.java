/*
 * Reads the service URL from a system property and quits with a hint on stderr if it does not
 * parse. Otherwise it builds a centered, fixed-size frame on the Swing event thread, holding a
 * QueryPanel that sends its queries to that URL.
 */
package com.lannerix.eulerlayout.samp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Main class for the QAPI euler layout project.
 * 
 */
public class EulerSampMain {
	private static final Logger _LOG = Logger.getLogger(EulerSampMain.class);

	private static final Dimension _DEFAULT_FRAME_SIZE =
		new Dimension(1024, 768);

	private static final String _PROPNAME_SERVICE_URL =
		"com.lannerix.eulerlayout.samp.properties.serviceURL";

	/**
	 * The class is never instantiated because all its members are static; with assertions enabled,
	 * a call to this constructor would fail.
	 */
	private EulerSampMain() {
		assert false;
	}

	private static void createAndShowGUI(final URL serviceURL) {
		JFrame frame = new JFrame("Euler Diagram Sample Client");
		// An undecorated frame with the FRAME decoration style has the look and feel draw the
		// title bar and borders instead of the native window system.
		frame.setUndecorated(true);
		frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		QueryPanel queryPanel = new QueryPanel(serviceURL);
		frame.getContentPane().add(queryPanel.getSwingComponent(),
			BorderLayout.CENTER);
		// Pressing Enter in the frame triggers the panel's query button.
		frame.getRootPane().setDefaultButton(queryPanel.getDefaultButton());

		frame.setSize(_DEFAULT_FRAME_SIZE);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		// If the property is unset or is not a valid URL, the constructor below throws
		// MalformedURLException, and main prints the hint and returns without building a window.
		String serviceURLAsString = System.getProperty(_PROPNAME_SERVICE_URL);
		final URL serviceURL;
		try {
			serviceURL = new URL(serviceURLAsString);
		} catch (MalformedURLException e) {
			System.err.println("bad service url '" + serviceURLAsString + "', aborting");
			System.err.println("(HINT: try specifying -D"
				+ _PROPNAME_SERVICE_URL
				+ "=<URL> on the java command line)");
			return;
		}
		_LOG.debug("service url: " + serviceURL);

		// Swing components must be created on the event dispatch thread, so the GUI is built there
		// after main returns.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI(serviceURL);
			}
		});
	}
}
