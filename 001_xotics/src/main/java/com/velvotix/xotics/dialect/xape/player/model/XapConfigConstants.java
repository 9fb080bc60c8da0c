/*
 * Namespace URI that XapPlayer looks up before registering the config definition.
 */
package com.velvotix.xotics.dialect.xape.player.model;

public interface XapConfigConstants {
	public final static String NS_REF = "http://www.velvotix.com/XAPE/config/config200.dtd";
}
