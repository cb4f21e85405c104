package com.lannerix.eulerlayout.core.api;

import java.util.Set;

/**
 * The data of one euler diagram. Both sets hold EulerTerms: the inner terms are drawn inside the
 * closed curve, the outer terms outside it.
 */
public class EulerData {
	private final String _id;
	private final String _description;
	private final Set _innerTerms;
	private final Set _outerTerms;

	public EulerData(String id, String description, Set innerTerms, Set outerTerms) {
		_id = id;
		_description = description;
		_innerTerms = innerTerms;
		_outerTerms = outerTerms;
	}

	public String getID() {
		return _id;
	}

	public String getDescription() {
		return _description;
	}

	public Set getInnerTerms() {
		return _innerTerms;
	}

	public Set getOuterTerms() {
		return _outerTerms;
	}
}
