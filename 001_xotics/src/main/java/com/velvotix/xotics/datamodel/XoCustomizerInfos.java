package com.velvotix.xotics.datamodel;

/**
 * Holds a display label and the associated customizer class.
 */
public final class XoCustomizerInfos {

	/**
	 * Both fields are set once in the constructor and never reassigned.
	 */
	private String displayLabel;
	private Class customizerClass;
	
	public XoCustomizerInfos(String displayLabel, Class customizerClass) {
		this.customizerClass = customizerClass;
		this.displayLabel = displayLabel;
	}
	
	public String getDisplayLabel() {
		return displayLabel;
	}
	
	public Class getCustomizerClass() {
		return customizerClass;
	}
}
