/*
 * Walks a container's children one at a time, reading its child array once at construction. The
 * index starts at -1, before the first child, so next() must be called before current() returns
 * anything. The content-model validator saves positions with getIndex and rewinds with setIndex
 * after a failed match.
 */
package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoObject;

public class ChildCursor{

	private XoContainer container;
	private XoObject[] children;
	private int index;
	private boolean mixed;
	
	public ChildCursor(XoContainer container,boolean mixed){
		this.container = container;
		this.mixed = mixed;
		children = container.getXoChildren();
		index=-1;
	}
	
	public XoContainer getContainer(){
		return container;
	}
	
	public int getChildCount(){
		return children.length;
	}
	
	public boolean isMixed(){
		return mixed;
	}
	
	public int getIndex(){
		return index;
	}
	
	public void setIndex(int pValue){
		index=pValue;
	}
	
	public XoObject next(){
		index++;
		return current();
	}

	public boolean isLast(){
		if (index == children.length-1){
			return true;
		}
		return false;
	}

	public boolean isFirst(){
		if (index == 0 ){
			return true;
		}
		return false;
	}

	/**
	 * next() can push the index one past the last child; that position, or anything beyond it,
	 * counts as the end.
	 */
	public boolean isAtEnd(){
		if (index >= children.length){
			return true;
		}
		return false;
	}
	
	public boolean hasNext(){
		if(index+1 < children.length){
			return true;
		}
		return false;
	}

	public XoObject current(){
		if (index >=0 && index <children.length){
			return children[index];
		}
		else{
			return null;
		}
	}


}
