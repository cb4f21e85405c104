/*
 * Builds a Swing panel with a query text field and button above a container for a MultiEulerView.
 * Pressing the button sends the text to the cluster-stability SOAP service at the given URL. Each
 * returned result becomes an EulerData whose inner and outer term sets come from its previously
 * and freshly stabilized terms, with display text shortened by URIStripper. Each query replaces
 * the previous view, and a single listener routes term actions in the view to the gesture they
 * carry, which shows a message dialog.
 */
package com.lannerix.eulerlayout.samp;

import com.lannerix.eulerlayout.core.api.DefaultGesture;
import com.lannerix.eulerlayout.core.api.EulerData;
import com.lannerix.eulerlayout.core.api.EulerTerm;
import com.lannerix.eulerlayout.core.api.EulerTermActionEvent;
import com.lannerix.eulerlayout.core.api.IEulerTermActionListener;
import com.lannerix.eulerlayout.core.api.IGesture;
import com.lannerix.eulerlayout.core.api.MultiEulerView;
import com.lannerix.qapisrv.impl.axisstubs.ClusterStabilityInfo;
import com.lannerix.qapisrv.impl.axisstubs.IClusterStabilityQueryServiceLocator;
import com.lannerix.qapisrv.impl.axisstubs.QapisrvSoapBindingStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

public class QueryPanel {
	private static final Logger _LOG = Logger.getLogger(QueryPanel.class);

	private URL _serviceURL;
	private JPanel _queryJPanel;
	private JButton _defaultButton;
	/**
	 * Holds only the current view, centered, and is emptied at the start of each query.
	 */
	private JPanel _multiEulerViewContainer;
	/**
	 * Null until the first query; on each later query, its listeners are cleared before it is
	 * replaced.
	 */
	private MultiEulerView _multiEulerView;

	public QueryPanel(URL serviceURL) {
		_LOG.debug("***QueryPanel");
		_serviceURL = serviceURL;

		// build query panel
		_queryJPanel = new JPanel();
		_queryJPanel.setLayout(new BoxLayout(_queryJPanel, BoxLayout.Y_AXIS));
		_queryJPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// build query row
		JPanel rowPanel = new JPanel();
		rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
		// Declared final so the button's anonymous listener can read the typed text.
		final JTextField queryTextField = new JTextField();

		// make query text field max width, preferred height
		queryTextField.setMaximumSize(
			new Dimension(
				queryTextField.getMaximumSize().width,
				queryTextField.getPreferredSize().height
			)
		);
		rowPanel.add(queryTextField);
		rowPanel.add(Box.createRigidArea(new Dimension(10, 0)));

		final JButton queryButton = new JButton("query");
		// Exposed through getDefaultButton so the frame can bind Enter to it.
		_defaultButton = queryButton;
		queryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				String queryTerm = queryTextField.getText();

				// ensure a non-blank query term
				if (queryTerm.equals("")) {
					// Only the exact empty string is rejected; whitespace-only text is still sent
					// to the service.
					showMessageDialog("Please specify a non-blank query.");
				} else {
					// query for the query term
					try {
						// Failures arrive as QueryException and are logged and shown in a dialog;
						// by then the previous view has already been removed from the container.
						query(queryTerm);
					} catch (QueryException e) {
						_LOG.error("query exception", e);
						showMessageDialog(e.getMessage());
					}
					// Selecting the text lets the next typed query replace it; this runs after
					// both success and failure.
					queryTextField.selectAll();
				}
			}
		});
		rowPanel.add(queryButton);
		_queryJPanel.add(rowPanel);

		// add euler part of gui
		_multiEulerViewContainer = new JPanel();
		_multiEulerViewContainer.setLayout(new BorderLayout());
		_queryJPanel.add(_multiEulerViewContainer);
		_multiEulerView = null;
	}

	private void showMessageDialog(String message) {
		// The dialog is centered on the window holding the panel, or has no parent if the panel is
		// not yet in a window.
		Component parentComponent = _queryJPanel.getTopLevelAncestor();
		JOptionPane.showMessageDialog(parentComponent, message);
	}

	/**
	 * Maps each OWL term string to an EulerTerm whose full text is the original and whose display
	 * text is the part after the last '#', '/' or ':'. If stripping fails, both texts are the
	 * original.
	 */
	private static Set buildEulerTermSetFromOWLTerms(Set owlTerms) {
		Set eulerTerms = new HashSet();
		Iterator i = owlTerms.iterator();
		while (i.hasNext()) {
			String owlTerm = (String) i.next();
			String fullText = owlTerm;
			String displayText;
			try {
				// stripURI throws IllegalArgumentException for null, non-absolute or
				// unconventionally shaped URIs; catching it keeps one odd term from aborting the
				// whole query.
				displayText = URIStripper.stripURI(owlTerm);
			} catch (IllegalArgumentException e) {
				_LOG.warn("unable to strip uri for owl term '" + owlTerm + "', using unstripped version", e);
				displayText = owlTerm;
			}
			EulerTerm eulerTerm = new EulerTerm(fullText, displayText);
			eulerTerms.add(eulerTerm);
		}
		return eulerTerms;
	}

	private static String calcGestureMessage(
		String gestureText,
		EulerTermActionEvent eulerTermActionEvent
	) {
		// Produces three lines: the gesture text, then the term's full text and the dataset ID,
		// each indented and quoted, e.g. "got custom gesture #1", "    full text = 'x'", "
		// dataset id = 'c1 [7]'".
		StringBuffer messageSB = new StringBuffer();

		// calc message part #1: gesture text
		messageSB.append(gestureText);
		messageSB.append("\n");

		// calc message part #2: full text
		messageSB.append("    full text =");
		messageSB.append(" ");
		messageSB.append("'");
		messageSB.append(
			eulerTermActionEvent.getEulerTerm().getFullText());
		messageSB.append("'");
		messageSB.append("\n");

		// calc message part #3: dataset id
		messageSB.append("    dataset id =");
		messageSB.append(" ");
		messageSB.append("'");
		messageSB.append(
			eulerTermActionEvent.getEulerData().getID());
		messageSB.append("'");

		return messageSB.toString();
	}

	/**
	 * Runs on the event thread, so the SOAP call blocks the UI until it returns. Steps: clear the
	 * old view, locate and call the service, convert the results, then build, lay out and optimize
	 * the new view.
	 */
	private void query(String queryTerm) throws QueryException {
		_LOG.debug("query '" + queryTerm + "'");

		// perform prerequisite operations
		if (_multiEulerView != null) {
			// Detaches the listener added by the previous query so the discarded view no longer
			// dispatches gestures.
			_multiEulerView.clearEulerTermActionListeners();
		}
		_multiEulerViewContainer.removeAll();

		// invoke the query

		// build euler data list
		List eulerDataList = new ArrayList();
		QapisrvSoapBindingStub qapisrvSoapBindingStub;
		try {
			IClusterStabilityQueryServiceLocator locator = new IClusterStabilityQueryServiceLocator();
			// Cast to the binding stub type so its query method can be called directly.
			qapisrvSoapBindingStub = (QapisrvSoapBindingStub) locator.getqapisrv(_serviceURL);
		} catch (ServiceException e) {
			throw new QueryException("error while attempting to locate service", e);
		}
		final ClusterStabilityInfo[] results;
		try {
			results = qapisrvSoapBindingStub.query(queryTerm);
		} catch (RemoteException e) {
			throw new QueryException("error while attempting to invoke query", e);
		}
		for (int i = 0; i < results.length; i++) {
			// The dataset ID and the description are the same string, the clustering ID followed
			// by the cluster ID in brackets, e.g. "c1 [7]".
			ClusterStabilityInfo csi = results[i];
			// calc euler data id
			String datasetID = (
				csi.getClusteringID() + " [" + csi.getClusterID() + "]")
			;
			// calc euler data description
			String description = (csi.getClusteringID() + " ["
				+ csi.getClusterID() + "]");

			// calc euler data
			Set innerTerms = buildEulerTermSetFromOWLTerms(
					new HashSet(Arrays.asList(csi.getPreviouslyStabilizedTerms())));
			// Previously stabilized terms become inner terms and freshly stabilized ones become
			// outer terms; wrapping each array in a HashSet drops duplicate strings before
			// conversion.
			Set outerTerms = buildEulerTermSetFromOWLTerms(
					new HashSet(Arrays.asList(csi.getFreshlyStabilizedTerms())));

			EulerData eulerData = new EulerData(
					datasetID, description, innerTerms, outerTerms);

			// add euler data to euler data list but only if it contains 2 or more terms
			if (eulerData.getInnerTerms().size() + eulerData.getOuterTerms().size() > 1) {
				// Results with fewer than two terms in total are skipped: 1 inner plus 0 outer is
				// dropped, while 1 plus 1 is kept.
				eulerDataList.add(eulerData);
			}
		}

		// create the standard manipulate gesture
		IGesture standardManipulateGesture = new DefaultGesture(
				MultiEulerView.getDefaultStandardManipulateGesture().getDisplayText()) {
			// Reuses the display text of MultiEulerView's default standard gesture; this override
			// only reports the action in a dialog.
			public void onEulerTermAction(EulerTermActionEvent eulerTermActionEvent) {
				_LOG.debug("got standard manipulate gesture");
				String gestureText = "got standard manipulate gesture";
				// calc message
				String message = calcGestureMessage(gestureText, eulerTermActionEvent);
				// show the message
				showMessageDialog(message);
			}
		};

		// create the custom gestures
		List customGestures = new ArrayList();
		// The custom gestures differ from the standard one only in display text and message, and
		// each shows its dialog via calcGestureMessage.
		customGestures.add(
			new DefaultGesture("custom gesture #1") {
				public void onEulerTermAction(EulerTermActionEvent eulerTermActionEvent) {
					_LOG.debug("got custom gesture #1");
					String gestureText = "got custom gesture #1";
					// calc message
					String message = calcGestureMessage(gestureText, eulerTermActionEvent);
					// show the message
					showMessageDialog(message);
				}
			}
		);
		customGestures.add(
			new DefaultGesture("custom gesture #2") {
				public void onEulerTermAction(EulerTermActionEvent eulerTermActionEvent) {
					_LOG.debug("got custom gesture #2");
					String gestureText = "got custom gesture #2";
					// calc message
					String message = calcGestureMessage(
						gestureText, eulerTermActionEvent);
					// show the message
					showMessageDialog(message);
				}
			}
		);

		// construct multi euler view and add it to the container
		_multiEulerView = new MultiEulerView(
				eulerDataList, standardManipulateGesture, customGestures)
		;
		// Routes every term action to the gesture carried by the event, which is how the gesture
		// objects above get invoked.
		_multiEulerView.addEulerTermActionListener(
			new IEulerTermActionListener() {
				public void onEulerTermAction(
					EulerTermActionEvent eulerTermActionEvent
				) {
					_LOG.debug("got euler term action event " +
						eulerTermActionEvent);
					IGesture gesture = eulerTermActionEvent.getGesture();
					_LOG.debug("dispatching to gesture " + gesture);
					gesture.onEulerTermAction(eulerTermActionEvent);
				}
			}
		);
		JComponent multiEulerViewComponent =
			_multiEulerView.getSwingComponent();
		// Sized to the container's current size so the new view fills the space the old one left.
		multiEulerViewComponent.setPreferredSize(
			_multiEulerViewContainer.getSize()
		);
		multiEulerViewComponent.setMaximumSize(
			_multiEulerViewContainer.getMaximumSize()
		);
		_multiEulerViewContainer.add(multiEulerViewComponent,
			BorderLayout.CENTER);
		// Lays out the container now, before optimizeAllViewBounds runs, instead of waiting for a
		// later layout pass.
		_multiEulerViewContainer.validate();

		// optimize euler diagrams
		_multiEulerView.optimizeAllViewBounds();
	}

	/**
	 * The panel the frame adds to its content pane.
	 */
	public JComponent getSwingComponent() {
		return _queryJPanel;
	}

	public JButton getDefaultButton() {
		return _defaultButton;
	}
}
