package com.velvotix.xotics.dialect.xape.player.model;

import com.velvotix.xotics.dialect.xape.engine.XapEngine;
import com.velvotix.xotics.dialect.xape.engine.XapException;

/**
 * Implemented by config elements that apply themselves to an engine when the player loads them.
 */
public interface XapInitable {

	/**
	 * @param engine the engine to initialize against
	 */
	public void init(XapEngine engine) throws XapException;
}
