package com.lannerix.eulerlayout.core.api;

/**
 * A term of an euler diagram: the full text it stands for and the shorter text drawn for it.
 */
public class EulerTerm {
	private final String _fullText;
	private final String _displayText;

	public EulerTerm(String fullText, String displayText) {
		_fullText = fullText;
		_displayText = displayText;
	}

	public String getFullText() {
		return _fullText;
	}

	public String getDisplayText() {
		return _displayText;
	}
}
