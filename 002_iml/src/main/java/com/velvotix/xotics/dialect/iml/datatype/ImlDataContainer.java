package com.velvotix.xotics.dialect.iml.datatype;

import java.awt.datatransfer.Transferable;

/**
 * Object holding data as a Transferable.
 */
public interface ImlDataContainer
{
	/**
	 * Data is exchanged as a java.awt.datatransfer.Transferable, so callers query its flavors to
	 * read it.
	 */
	public void          setTransferableData(Transferable dta);
	public Transferable  getTransferableData();

}
