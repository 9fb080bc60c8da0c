package com.velvotix.xotics.datamodel;

/**
 * Default implementation of a text container; each subclass declares its own
 * typed "xoTextContent" property.
 */
public class XoTextContainerSupport extends XoObjectSupport implements XoTextContainer {

	private boolean cdataSection;

	public boolean isCdataSection() {
		return cdataSection;
	}
	public void setCdataSection(boolean cdataSection) {
		this.cdataSection = cdataSection;
	}

	protected Object clone(XoObject target) {
		((XoTextContainer) target).setCdataSection(cdataSection);
		return super.clone(target);
	}
}
