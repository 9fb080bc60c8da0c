/*
 * Prints or builds the editing API's about information: main resolves this class once into the
 * static xoticsCopyrightClass cache, loads a logo and a licence text relative to it, and passes
 * both with the version string to an XoIdentity; any failure only prints the version string to
 * standard error.
 */
package com.velvotix.xotics.editing.tools;

import com.velvotix.xotics.datamodel.tools.XoIdentity;

import java.net.URL;

public class XoticsCopyright {
	public static void main(String[] args){
         String cpr = "Xotics Editing API version 4.1, build 23";
	
		try{
            // Reuses the cached class; a failed lookup becomes a NoClassDefFoundError, which the
            // outer catch still handles.
            Class xoticsClass = xoticsCopyrightClass;
            if (xoticsCopyrightClass == null) {
                try {
                    xoticsClass = Class.forName("com.velvotix.xotics.editing.tools.XoticsCopyright");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                xoticsCopyrightClass = xoticsClass;
            } // if

			// A relative resource name resolves inside this class's package folder; a missing file
			// yields null rather than an exception.
			URL logo = xoticsClass.getResource("images/xotics_editing_cpr.png");
			
            // The first lookup has already filled the cache, so this normally reuses it.
            xoticsClass = xoticsCopyrightClass;
            if (xoticsCopyrightClass == null) {
                try {
                    xoticsClass = Class.forName("com.velvotix.xotics.editing.tools.XoticsCopyright");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                xoticsCopyrightClass = xoticsClass;
            } // if
                                                                      			
			URL licence = xoticsClass.getResource("images/eulaEnglish.txt");
						
			XoIdentity copyright = new XoIdentity("About Xotics Edititng API", cpr, licence, logo, "4.1", "23");
		} //  try
		catch(Throwable th) {
			System.err.println(cpr);
		} //  catch
	} // main

    static Class xoticsCopyrightClass;
} // XoticsCopyright
