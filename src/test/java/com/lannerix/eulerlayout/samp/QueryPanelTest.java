/*
 * Serves query answers from clusters.txt over SOAP on a free port, points a QueryPanel at that
 * address, types Heart and presses the default button. It then checks the titles of the drawn
 * diagrams and that the expected term labels appear.
 */
package com.lannerix.eulerlayout.samp;

import static com.lannerix.eulerlayout.core.api.MultiEulerViewTest.components;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannerix.qapisrv.standin.QapisrvStandIn;

import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Test;

public class QueryPanelTest {
	/**
	 * The timeout makes the test fail instead of hanging if the server never answers.
	 */
	@Test(timeout = 60000)
	public void queryDrawsOneDiagramPerClusterOfTwoOrMoreTerms() throws Exception {
		// Port 0 lets the system choose a free port; its number is read back to build the URL.
		ServerSocket serverSocket = new ServerSocket(0);
		SimpleAxisServer server = QapisrvStandIn.start(serverSocket);
		JFrame frame = new JFrame();
		try {
			QueryPanel queryPanel = new QueryPanel(new URL(
				"http://localhost:" + serverSocket.getLocalPort() + "/axis/services/qapisrv"));
			frame.getContentPane().add(queryPanel.getSwingComponent());
			frame.getRootPane().setDefaultButton(queryPanel.getDefaultButton());
			frame.setSize(1024, 768);
			frame.setVisible(true);

			((JTextField) components(frame, JTextField.class).get(0)).setText("Heart");
			frame.getRootPane().getDefaultButton().doClick();

			// c2 [3] holds Heart alone and is dropped
			List titles = new ArrayList();
			// Panels with a TitledBorder are taken to be diagrams, since each diagram's title is
			// set as its border.
			for (Object o : components(queryPanel.getSwingComponent(), JPanel.class)) {
				if (((JComponent) o).getBorder() instanceof TitledBorder) {
					titles.add(((TitledBorder) ((JComponent) o).getBorder()).getTitle());
				}
			}
			// Sorting makes the check independent of the order in which the diagrams are drawn.
			Collections.sort(titles);
			assertEquals("[c1 [7], c1 [9], c2 [4]]", titles.toString());
			List texts = new ArrayList();
			for (Object o : components(queryPanel.getSwingComponent(), JLabel.class)) {
				texts.add(((JLabel) o).getText());
			}
			assertTrue(texts.toString(), texts.contains("Heart") && texts.contains("Myocyte"));
		} finally {
			frame.dispose();
			// Stopping the server in finally frees the socket even when an assertion fails.
			server.stop();
		}
	}
}
