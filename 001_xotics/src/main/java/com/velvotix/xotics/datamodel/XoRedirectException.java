package com.velvotix.xotics.datamodel;

/**
 * Xotics exception wrapping another throwable, its cause.
 */
public class XoRedirectException extends XoException {

	public XoRedirectException(String errorId, Throwable cause, String message) {
		super(errorId, THROWABLE_OCCURRED, message);
		initCause(cause);
	}
}
