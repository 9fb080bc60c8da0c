/*
 * Document identifier with an optional share space, written in the form shareSpace#name.
 */
package com.velvotix.xotics.dialect.xape.engine;

public class XapDocumentId 
{
	private String name;
	private String shareSpace;

	public XapDocumentId(String paramEntityId)
	{
		// 35 is the code of '#', the separator that toString writes. The split is at the first
		// '#', so "a#b#c" gives share space "a" and name "b#c"; with no '#' the share space is
		// null.
		int vz = paramEntityId.indexOf(35);

		if (vz != -1) {
			shareSpace = paramEntityId.substring(0, vz);
			name = paramEntityId.substring(vz + 1);
		} else {
			shareSpace = null;
			name = paramEntityId;
		}
	}
	public XapDocumentId(String paramShareSpace, String paramName) {
		name = paramName;
		shareSpace = paramShareSpace;
	}

	public String getName() {
		return name;
	}

	public String getShareSpace() {
		return shareSpace;
	}

	public String toString() {
		StringBuffer str = new StringBuffer("");
		if (shareSpace != null)
			str.append(shareSpace + "#");
		str.append(name);
		return str.toString();
	}
}
