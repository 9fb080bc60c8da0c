/*
 * Converts a named configuration parameter's text into a typed value and passes it to the engine.
 * IDLE_TIME becomes a Long, while MAX_PROCESSES and MIN_PROCESSES become Integers. A null name or
 * any other name returns without error or effect.
 */
package com.velvotix.xotics.dialect.xape.player.model;

import com.velvotix.xotics.dialect.xape.core.model.XapParam;
import com.velvotix.xotics.dialect.xape.engine.XapEngine;
import com.velvotix.xotics.dialect.xape.engine.XapException;

public class XapConfParam extends XapParam implements XapInitable {

	public void init(XapEngine engine) throws XapException {
		
		String paramName = getName();
		
		if (paramName == null)
			return;
				
		Object paramValue = null;
			// Text "30000" gives Long 30000; text "abc" throws an XapException that names the
			// parameter and quotes the text.
			if (paramName.equals("IDLE_TIME"))
			try {
				paramValue = new Long(getXoTextContent());
			} catch (NumberFormatException e) {
				throw new XapException(
					"XAP Player config, setting param", 
					"Unable to set param : 'IDLE_TIME' : invalid number format (" + getXoTextContent() + ")");
			}
			else if (paramName.equals("MAX_PROCESSES"))
			try {
				paramValue = new Integer(getXoTextContent());
			} catch (NumberFormatException e) {
				throw new XapException(
					"XAP Player config, setting param", 
					"Unable to set param : 'MAX_PROCESSES' : invalid number format (" + getXoTextContent() + ")");
			}
			else if (paramName.equals("MIN_PROCESSES"))
			try {
				paramValue = new Integer(getXoTextContent());
			} catch (NumberFormatException e) {
				throw new XapException(
					"XAP Player config, setting param", 
					"Unable to set param : 'MIN_PROCESSES' : invalid number format (" + getXoTextContent() + ")");
			}
			else
				// unknown parameters are ignored
				return;
			
			// Reached only after one of the three known names has been parsed, so paramValue is
			// not null.
			engine.setParameter(paramName, paramValue);
	}

	/**
	 * Clone method
	 */
	public Object clone() {
		return clone(new XapConfParam());
	}	
}
