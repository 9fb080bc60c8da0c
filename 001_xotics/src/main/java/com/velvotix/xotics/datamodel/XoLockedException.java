package com.velvotix.xotics.datamodel;

/**
 * Thrown when a thread is rejected because a data-model instance is locked
 * by another thread.
 */
public final class XoLockedException extends XoException {

	/**
	 * 
	 * @param ownerName the name of the owner thread
	 * @param rejectedName the name of the rejected thread
	 */
	public XoLockedException(String ownerName, String rejectedName) {
		// Reason DMI_LOCKED with no error id; the message reads e.g. "owner Thread : main,
		// rejected Thread : worker".
		super(XoException.DMI_LOCKED, new StringBuffer("owner Thread : ").append(ownerName).append(", rejected Thread : ").append(rejectedName).toString());
	}
}
