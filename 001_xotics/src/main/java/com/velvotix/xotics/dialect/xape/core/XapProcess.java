/*
 * A pool worker thread that waits up to the pool's idle time for an instance from runInstance,
 * runs its process() loop, then asks the pool whether to stay idle or stop. A timeout with no work
 * lets the pool retire it, and deleteProcess is always called when it ends.
 */
package com.velvotix.xotics.dialect.xape.core;

public final class XapProcess extends Thread {

	private XapProcessPool processPool;
	private boolean doStop = false;

	private XapAppInstance appInstance;

	public XapProcess(ThreadGroup group,String name,XapProcessPool processPool) {
		super(group,name);
		this.processPool = processPool;
		appInstance = null;
	}

	protected synchronized void runInstance(XapAppInstance appInstance) {
		this.appInstance = appInstance;
		notify();
	}

	public void run() {
		while (!doStop) {
			if (waitForInstance(processPool.getIdleTime())) {
				appInstance.process();
				appInstance = null;
				if (!processPool.workCompleteDoContinue(this)) doStop = true;
			}
			else if (processPool.mustDeleteIdleProcess(this))  {
				doStop = true;
				break;
			}
		}
		processPool.deleteProcess(this);
	}

	private synchronized boolean waitForInstance(long idleTime) {
		long waitTime = idleTime;
		long timeStart = System.currentTimeMillis();
		while (appInstance==null && !doStop)
			try {
					wait(waitTime);
					// woken up by runInstance or timed out
					return appInstance!=null;
			} catch (InterruptedException e) {
				// After an interrupt, the wait shrinks by the time elapsed, but never below 1 ms,
				// because wait(0) has no limit.
				waitTime = Math.max(1,waitTime-(System.currentTimeMillis()-timeStart));
			}
		return appInstance!=null;
	}

	protected synchronized void doStop() {
		doStop = true;
		notify();
	}

}
