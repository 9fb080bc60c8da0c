package com.velvotix.xotics.datamodel.registry;

import java.lang.ref.SoftReference;
import java.util.WeakHashMap;

/**
 * 
 * Utility class to store temporarily a value associated with a key.
 * The value is associated with a {@link java.lang.ref.SoftReference}. 
 * The cache manager is a {@link java.util.WeakHashMap}.
 * 
 *
 */
public final class SoftValueCache {
	
	private WeakHashMap cache;
	
	public SoftValueCache(){
		cache = new WeakHashMap();
	}
	
	protected void put(Object pKey,Object pValue){
		cache.put(pKey,new SoftReference(pValue));
	}
		
	protected Object get(Object pKey){
		SoftReference ref = (SoftReference)cache.get(pKey);
		if (ref == null){
			return null;
		}
		else{
			return ref.get();
		}
	}

}
