package com.velvotix.xotics.datamodel;

/**
 * Marker interface for the datatype values returned by request evaluation.
 */
public interface XoDataType {
	
}
