/*
 * Tests MultiEulerView through its Swing component tree. components walks the tree to find labels,
 * and createView builds a one-diagram view with the default manipulate gesture plus one custom
 * gesture. One test fires a click and a popup choice on a term and checks the events the listener
 * receives and their order. The other test lays out six terms in a sized frame and checks that
 * each optimized label lies wholly inside its diagram.
 */
package com.lannerix.eulerlayout.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.Test;

public class MultiEulerViewTest {
	private static final IGesture _CUSTOM_GESTURE = new DefaultGesture("custom");

	/**
	 * All components of the given type in the tree below root, root included.
	 */
	public static List components(Component root, Class type) {
		// The walk is pre-order: root comes before its children, and children come in container
		// order.
		List found = new ArrayList();
		if (type.isInstance(root)) {
			found.add(root);
		}
		if (root instanceof Container) {
			Component[] children = ((Container) root).getComponents();
			for (int i = 0; i < children.length; i++) {
				found.addAll(components(children[i], type));
			}
		}
		return found;
	}

	private static MultiEulerView createView(EulerData eulerData) {
		return new MultiEulerView(Collections.singletonList(eulerData),
			MultiEulerView.getDefaultStandardManipulateGesture(), Collections.singletonList(_CUSTOM_GESTURE));
	}

	/**
	 * The terms go into a HashSet, so their iteration order, and with it their ring positions, is
	 * not fixed. Each full text is the display text with a prefix added.
	 */
	private static HashSet terms(String[] displayTexts) {
		HashSet terms = new HashSet();
		for (int i = 0; i < displayTexts.length; i++) {
			terms.add(new EulerTerm("urn:x#" + displayTexts[i], displayTexts[i]));
		}
		return terms;
	}

	@Test
	public void clickAndPopupChoiceReachTheListenersUntilCleared() {
		EulerTerm heart = new EulerTerm("http://example.org/anatomy#Heart", "Heart");
		EulerData eulerData = new EulerData("c1 [7]", "c1 [7]",
			Collections.singleton(heart), terms(new String[] {"Valve"}));
		MultiEulerView view = createView(eulerData);
		List events = new ArrayList();
		// The method reference records each event in the order fire delivers it.
		view.addEulerTermActionListener(events::add);
		JLabel label = null;
		// This keeps the last label whose text is Heart. Here there is only one, because the outer
		// term is Valve.
		for (Object o : components(view.getSwingComponent(), JLabel.class)) {
			label = ((JLabel) o).getText().equals("Heart") ? (JLabel) o : label;
		}
		// The button is BUTTON1, so the label's listener treats the event as a left click and
		// fires gestures.get(0), the standard gesture.
		MouseEvent click = new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);

		// dispatchEvent delivers synchronously. Popup item 1 is the custom gesture, because the
		// standard gesture is listed first.
		label.dispatchEvent(click);
		((JMenuItem) label.getComponentPopupMenu().getComponent(1)).doClick();
		// After clearing, the second click must add nothing, so exactly two events are expected.
		view.clearEulerTermActionListeners();
		label.dispatchEvent(click);

		assertEquals(2, events.size());
		IGesture[] gestures = {MultiEulerView.getDefaultStandardManipulateGesture(), _CUSTOM_GESTURE};
		for (int i = 0; i < 2; i++) {
			EulerTermActionEvent event = (EulerTermActionEvent) events.get(i);
			assertSame(eulerData, event.getEulerData());
			assertSame(heart, event.getEulerTerm());
			assertSame(gestures[i], event.getGesture());
		}
	}

	@Test
	public void optimizedLabelsLieInsideTheirView() {
		MultiEulerView view = createView(new EulerData("d", "d",
			terms(new String[] {"Heart", "Aorta", "a rather long inner term"}),
			terms(new String[] {"Valve", "Lung", "a rather long outer term"})));
		// The frame must be packed, sized and validated before optimizeBounds runs, because that
		// method scales from the view's current width and height.
		JFrame frame = new JFrame();
		frame.getContentPane().add(view.getSwingComponent());
		frame.pack();
		// With one EulerData the grid has max(1, min(3, 1)) = 1 column, so the single diagram
		// fills the content pane.
		frame.setSize(400, 300);
		frame.validate();
		try {
			view.optimizeAllViewBounds();
			List labels = components(view.getSwingComponent(), JLabel.class);
			// Three inner terms and three outer terms give six labels. The title is a border, not
			// a label.
			assertEquals(6, labels.size());
			for (Object o : labels) {
				JLabel label = (JLabel) o;
				Container eulerView = label.getParent();
				// The rectangle starts at 0,0 in the parent's coordinates, matching the label's
				// bounds, which are relative to that parent.
				Rectangle inside = new Rectangle(eulerView.getSize());
				assertTrue(label.getText() + " at " + label.getBounds(), inside.contains(label.getBounds()));
			}
		} finally {
			frame.dispose();
		}
	}
}
