/*
 * Holds four string key constants. Its static run method accepts arguments and does nothing with
 * them.
 */
package com.velvotix.xotics.datamodel.tools;

public final class ToolKeys {
	public final static String moduleJarUrls = "module_jar_urls";
	public final static String docUrl = "doc_url";
	public final static String xpathCount = "xpath_count";
	public final static String xpathReq = "xpath_req";

	public static void run(String[] args) {}
}
