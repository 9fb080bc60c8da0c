/*
 * Forwards each updateAvailable call to the attached instance's update, printing rather than
 * propagating any XoException.
 */
package com.velvotix.xotics.datamodel;

public class XoDefaultUpdateHandler implements XoUpdateHandler {
	
	private XoDMInstance dmInstance;
	
	public void setXoDMInstance(XoDMInstance dmInstance) {
		this.dmInstance = dmInstance;
	}
	
	public void updateAvailable() {
		try {
			dmInstance.update();
		}
		catch (XoException e) {
			e.printStackTrace();
		}
	}
	
	public Object clone() {
		// The clone has no instance, so setXoDMInstance must come before updateAvailable.
		return new XoDefaultUpdateHandler();
	}
	
}
