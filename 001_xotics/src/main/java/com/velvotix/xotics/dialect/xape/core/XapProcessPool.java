package com.velvotix.xotics.dialect.xape.core;

import java.util.Stack;

public final class XapProcessPool {
	private int maxProcessCount; // maximum number of process
	private int minProcessCount; // minimum number of process
	private int processCount = 0; // current number of process
	private ThreadGroup processGroup; // threads group
	private int nameCounter = 1; // used to attribute the name of the process
	private long idleTime; // idle time (in ms)

	private Stack idleProcStack = new Stack(); // list of idle processes

	public XapProcessPool(int minCount,int maxCount,long idleTime) {
		processGroup = new ThreadGroup("Pool");
		setIdleTime(idleTime);
		setMinProcessCount(minCount);
		setMaxProcessCount(maxCount);
	}

	public synchronized void setIdleTime(long value) {
		idleTime = Math.max(0,value);
	}

	public synchronized long getIdleTime() {
		return this.idleTime;
	}

	public synchronized int getMinProcessCount() {
		return this.minProcessCount;
	}

	public synchronized int getMaxProcessCount() {
		return maxProcessCount;
	}

	public synchronized void setMaxProcessCount(int value) {
		maxProcessCount = Math.max(minProcessCount,value);
		notify();
	}

	public synchronized int getIdleProcessCount() {
		return idleProcStack.size();
	}

	public synchronized int getProcessCount() {
		return processCount;
	}

	public synchronized void startup()  {
		int i; // to parse the loops
		if (processCount<minProcessCount) { // create the minimum number of Idle process
			int missingCount = minProcessCount-processCount;
			for (i=0;i<missingCount;i++) createProcess(true);
		}
	}

	public synchronized void shutdown()  {
		int procNumber = processGroup.activeCount();
		Thread[] procGroupList = new Thread[procNumber];
		procNumber = processGroup.enumerate(procGroupList);
		int i; // to parse the loops
		for (i=0;i<procNumber;i++) if (procGroupList[i] instanceof XapProcess) ((XapProcess)procGroupList[i]).doStop();
	}

	public synchronized void setMinProcessCount(int value) {
		if (minProcessCount<value) { // increase the number of this processes
			int i; // to parse the loops
			for (i=0;i<value-minProcessCount;i++) createProcess(true);
		}
		minProcessCount = value;
		maxProcessCount = Math.max(minProcessCount,maxProcessCount);
		notify();
	}

	public void runInstance(XapAppInstance appInstance) {
		XapProcess proc = getIdleProcess();
		proc.runInstance(appInstance);
	}

	// create and start a process. if pushToIdle is true, add it tp the idle process stack.
	private XapProcess createProcess(boolean pushToIdle) {
		XapProcess proc = new XapProcess(processGroup,new String("XAPE process #")+nameCounter,this);
		nameCounter++;
		proc.start(); // start the process
		if (pushToIdle) idleProcStack.push(proc); // add it the idle process stack
		processCount++;
		return proc;
	}

	// get a idle process. Wait if there is no idle process and the maximum of process is reach.
	private synchronized XapProcess getIdleProcess() {
		XapProcess proc;
		int idleProcessCount;
		int effectiveProcessCount;
		while (true) {
			idleProcessCount = idleProcStack.size();
			effectiveProcessCount = processCount - idleProcessCount;
			if (idleProcessCount>0) { // if exist pull the process from the idle stack
				proc = (XapProcess)idleProcStack.pop();
				return proc;
			} else if (effectiveProcessCount<maxProcessCount)  { // maximum process count not reached : create a new process
				proc = createProcess(false);
				return proc;
			}
			else try { // wait for a process
				wait(); // wait for a job to complete
			} catch (InterruptedException e) { }
		}
	}

	// called when a process ends its work. Return false if this process must stop.
	protected synchronized boolean workCompleteDoContinue(XapProcess proc) {
		if (processCount>maxProcessCount) return false; // to much process: stop it
		idleProcStack.push(proc);
		notify();
		return true;
	}

	// called when the process is idle. Return true if this process musn't run (it is then taken off the idle stack)
	protected synchronized boolean mustDeleteIdleProcess(XapProcess proc) {
		if (processCount>minProcessCount && idleProcStack.remove(proc)) {
			return true;
		}
		return false;
	}

	protected synchronized void deleteProcess(XapProcess proc) {
		if (idleProcStack.contains(proc)) idleProcStack.remove(proc);
		processCount--;
		notify();
	}

}
