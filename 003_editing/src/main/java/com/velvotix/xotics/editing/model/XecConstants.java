package com.velvotix.xotics.editing.model;

/**
 * A set of Constants used internally by the XEC.
 */

public interface XecConstants {

    /**
     * The default TargetNameSpace for XoObjects in the XEC.
     */

    public  static final String NS_REF    =
                           "http://www.velvotix.com/xotics/v4/editing/XOE.dtd";

    /**
     * String valued Constant used to store local name of XECDMRenderer.
     */

    public static final String XEC_DM_RENDERER_TAG = "dmrenderer";

   /**
    * String valued Constant used to store local name of XECCustomizer.
    */

    public  static final String XEC_CUSTOMIZER_TAG = "customizer";
}
