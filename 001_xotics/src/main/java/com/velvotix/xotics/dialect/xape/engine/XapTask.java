/*
 * Processable step that receives a runtime environment through init and an argument map.
 */
package com.velvotix.xotics.dialect.xape.engine;

import java.util.Map;

/**
 * XAPE Task
 */
public interface XapTask
extends XapProcessable
{
	public void init(XapRuntimeEnvironment rtEnv) throws XapException;
	public void setArguments(Map arguments) throws XapException;
}
