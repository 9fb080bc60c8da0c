/*
 * Message with no fields of its own; cloning copies base data into a fresh response.
 */
package com.velvotix.xotics.dialect.xape.engine;

/**
 * XAPE Response
 */
public class XapResponse
extends XapMessage
{
public Object clone()
{return clone(new XapResponse());}
}
