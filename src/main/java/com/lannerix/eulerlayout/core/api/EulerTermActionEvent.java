package com.lannerix.eulerlayout.core.api;

/**
 * A gesture fired on a term of the diagram drawn for an EulerData.
 */
public class EulerTermActionEvent {
	private final EulerData _eulerData;
	private final EulerTerm _eulerTerm;
	private final IGesture _gesture;

	public EulerTermActionEvent(EulerData eulerData, EulerTerm eulerTerm, IGesture gesture) {
		_eulerData = eulerData;
		_eulerTerm = eulerTerm;
		_gesture = gesture;
	}

	public EulerData getEulerData() {
		return _eulerData;
	}

	public EulerTerm getEulerTerm() {
		return _eulerTerm;
	}

	public IGesture getGesture() {
		return _gesture;
	}
}
