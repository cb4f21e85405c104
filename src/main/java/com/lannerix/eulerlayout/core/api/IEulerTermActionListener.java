package com.lannerix.eulerlayout.core.api;

/**
 * Told of every gesture fired on a term of a MultiEulerView.
 */
public interface IEulerTermActionListener {
	public void onEulerTermAction(EulerTermActionEvent eulerTermActionEvent);
}
