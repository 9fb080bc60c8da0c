/*
 * Entry point that finds the image and license resources relative to this class's package and
 * opens the XoIdentity window with version "4.1" and build "23". On failure it prints errorMsg to
 * standard error.
 */
package com.velvotix.xotics.datamodel.tools;

import java.net.URL;

public final class XoticsCopyright {
	public static void main(String args[]) {
		String errorMsg = "Xotics Core API version 4.1, build 23";
		try {
    		// getResource returns null for a missing resource. XoIdentity's own catch then prints
    		// the error message.
    		URL imageUrl = XoticsCopyright.class.getResource("images/xotics_core_cpr.png");
    		URL licenseUrl = XoticsCopyright.class.getResource("images/eulaEnglish.txt");
			new XoIdentity("About Xotics Core API", errorMsg, licenseUrl, imageUrl, "4.1", "23");
		} catch (Throwable e) {
            System.err.println(errorMsg);
		}
	}
}
