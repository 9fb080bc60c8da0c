package com.velvotix.xotics.datamodel;

/**
 * Common supertype of the nodes of an Xotics data-model instance.
 */
public interface XoNode {

}
