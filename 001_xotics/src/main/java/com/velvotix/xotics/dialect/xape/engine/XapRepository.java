/*
 * Read-only view of the repository manager. Each public method passes its argument to the manager
 * and returns the manager's result or exception unchanged, without caching or checks.
 */
package com.velvotix.xotics.dialect.xape.engine;

import com.velvotix.xotics.dialect.xape.core.XapRepositoryManager;

/**
 * XAPE repository
 */
public final class XapRepository
{
	private XapRepositoryManager repositoryManager;
	
	/**
	 * The constructor is protected on a final class, so only code in the same package can build an
	 * instance.
	 */
	protected XapRepository(XapRepositoryManager repositoryManager)
	{
		this.repositoryManager = repositoryManager;
	}
	
	public String[] getLoadedAppNames() throws XapException
	{
		return repositoryManager.getLoadedAppNames();
	}
	
	public String[] getAppInstanceNames(String appName) throws XapException
	{
		return repositoryManager.getInstanceNames(appName);
	}
	
	public boolean isMultiInstances(String appName) throws XapException
	{
		return repositoryManager.isMultiInstances(appName);
	}
	
	public String[] getShareSpaceNames() throws XapException
	{
		return repositoryManager.getShareSpaceNames();
	}
}
