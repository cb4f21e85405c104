package com.lannerix.eulerlayout.core.api;

/**
 * A gesture that does nothing when acted on; subclasses override onEulerTermAction.
 */
public class DefaultGesture implements IGesture {
	private final String _displayText;

	public DefaultGesture(String displayText) {
		_displayText = displayText;
	}

	public String getDisplayText() {
		return _displayText;
	}

	public void onEulerTermAction(EulerTermActionEvent eulerTermActionEvent) {
	}
}
