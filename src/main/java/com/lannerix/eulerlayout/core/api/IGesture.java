package com.lannerix.eulerlayout.core.api;

/**
 * A named action on a term. The view only fires it to its listeners; whoever listens decides
 * whether to call onEulerTermAction.
 */
public interface IGesture extends IEulerTermActionListener {
	public String getDisplayText();
}
