package com.lannerix.eulerlayout.core.api;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Shows one euler diagram per EulerData, side by side in rows of up to three. A plain click on a
 * term fires the standard manipulate gesture; the term's popup menu fires any gesture, standard
 * or custom. Firing tells the listeners only: it does not call the gesture.
 */
public class MultiEulerView {
	private static final IGesture _DEFAULT_STANDARD_MANIPULATE_GESTURE =
		new DefaultGesture("manipulate");

	// model radii of the rings the inner and outer terms sit on; the curve has radius 1
	private static final double _INNER_RING = 0.5;
	private static final double _OUTER_RING = 1.6;

	private JPanel _jPanel;
	private List _eulerViews = new ArrayList();
	private List _eulerTermActionListeners = new ArrayList();

	/**
	 * eulerDataList holds EulerData, customGestures IGestures; the popup menu lists the standard
	 * gesture first, then the custom ones in order.
	 */
	public MultiEulerView(
		List eulerDataList,
		IGesture standardManipulateGesture,
		List customGestures
	) {
		List gestures = new ArrayList();
		gestures.add(standardManipulateGesture);
		gestures.addAll(customGestures);

		_jPanel = new JPanel(new GridLayout(0, Math.max(1, Math.min(3, eulerDataList.size()))));
		Iterator i = eulerDataList.iterator();
		while (i.hasNext()) {
			EulerData eulerData = (EulerData) i.next();
			EulerView eulerView = new EulerView(eulerData.getDescription());
			addTerms(eulerView, eulerData, eulerData.getInnerTerms(), _INNER_RING, gestures);
			addTerms(eulerView, eulerData, eulerData.getOuterTerms(), _OUTER_RING, gestures);
			_eulerViews.add(eulerView);
			_jPanel.add(eulerView);
		}
	}

	public static IGesture getDefaultStandardManipulateGesture() {
		return _DEFAULT_STANDARD_MANIPULATE_GESTURE;
	}

	/**
	 * Spreads the terms evenly on a ring of the given model radius, starting at the top.
	 */
	private void addTerms(
		EulerView eulerView,
		final EulerData eulerData,
		Collection terms,
		double ring,
		final List gestures
	) {
		int n = terms.size();
		Iterator i = terms.iterator();
		for (int k = 0; i.hasNext(); k++) {
			final EulerTerm eulerTerm = (EulerTerm) i.next();
			JLabel label = new JLabel(eulerTerm.getDisplayText());
			label.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (SwingUtilities.isLeftMouseButton(e)) {
						fire(eulerData, eulerTerm, (IGesture) gestures.get(0));
					}
				}
			});
			JPopupMenu popupMenu = new JPopupMenu();
			Iterator g = gestures.iterator();
			while (g.hasNext()) {
				final IGesture gesture = (IGesture) g.next();
				JMenuItem menuItem = new JMenuItem(gesture.getDisplayText());
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						fire(eulerData, eulerTerm, gesture);
					}
				});
				popupMenu.add(menuItem);
			}
			label.setComponentPopupMenu(popupMenu);
			double angle = 2 * Math.PI * k / n - Math.PI / 2;
			eulerView.addLabel(label, ring * Math.cos(angle), ring * Math.sin(angle));
		}
	}

	private void fire(EulerData eulerData, EulerTerm eulerTerm, IGesture gesture) {
		EulerTermActionEvent event = new EulerTermActionEvent(eulerData, eulerTerm, gesture);
		Iterator i = _eulerTermActionListeners.iterator();
		while (i.hasNext()) {
			((IEulerTermActionListener) i.next()).onEulerTermAction(event);
		}
	}

	public void addEulerTermActionListener(IEulerTermActionListener listener) {
		_eulerTermActionListeners.add(listener);
	}

	public void clearEulerTermActionListeners() {
		_eulerTermActionListeners.clear();
	}

	public JComponent getSwingComponent() {
		return _jPanel;
	}

	/**
	 * Scales and centres each diagram, curve and every label, to fit its view's current size.
	 */
	public void optimizeAllViewBounds() {
		Iterator i = _eulerViews.iterator();
		while (i.hasNext()) {
			EulerView eulerView = (EulerView) i.next();
			eulerView.optimizeBounds();
			eulerView.doLayout();
			eulerView.repaint();
		}
	}

	/**
	 * One diagram: a circle of model radius 1 around the model origin, and term labels centred on
	 * model points. A model point p is drawn at offset + scale * p.
	 */
	private static class EulerView extends JPanel {
		private List _labels = new ArrayList();
		private List _points = new ArrayList();
		private double _scale = 50;
		private double _offsetX;
		private double _offsetY;

		EulerView(String title) {
			super(null);
			setBorder(BorderFactory.createTitledBorder(title));
		}

		void addLabel(JLabel label, double x, double y) {
			label.setSize(label.getPreferredSize());
			_labels.add(label);
			_points.add(new Point2D.Double(x, y));
			add(label);
		}

		public void doLayout() {
			for (int i = 0; i < _labels.size(); i++) {
				JLabel label = (JLabel) _labels.get(i);
				Point2D p = (Point2D) _points.get(i);
				label.setLocation(
					(int) Math.round(_offsetX + _scale * p.getX() - label.getWidth() / 2.0),
					(int) Math.round(_offsetY + _scale * p.getY() - label.getHeight() / 2.0));
			}
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.drawOval((int) Math.round(_offsetX - _scale), (int) Math.round(_offsetY - _scale),
				(int) Math.round(2 * _scale), (int) Math.round(2 * _scale));
		}

		/**
		 * The model box of the curve and the label centres is fitted inside the insets less half the
		 * widest and half the tallest label on each side, so every whole label fits too.
		 */
		void optimizeBounds() {
			double minX = -1, maxX = 1, minY = -1, maxY = 1, halfW = 0, halfH = 0;
			for (int i = 0; i < _labels.size(); i++) {
				JLabel label = (JLabel) _labels.get(i);
				Point2D p = (Point2D) _points.get(i);
				minX = Math.min(minX, p.getX());
				maxX = Math.max(maxX, p.getX());
				minY = Math.min(minY, p.getY());
				maxY = Math.max(maxY, p.getY());
				halfW = Math.max(halfW, label.getWidth() / 2.0);
				halfH = Math.max(halfH, label.getHeight() / 2.0);
			}
			Insets insets = getInsets();
			double width = getWidth() - insets.left - insets.right;
			double height = getHeight() - insets.top - insets.bottom;
			_scale = Math.min((width - 2 * halfW) / (maxX - minX), (height - 2 * halfH) / (maxY - minY));
			_offsetX = insets.left + width / 2 - _scale * (minX + maxX) / 2;
			_offsetY = insets.top + height / 2 - _scale * (minY + maxY) / 2;
		}
	}
}
