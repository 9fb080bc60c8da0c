package com.velvotix.xotics.datamodel;

import java.util.ArrayList;

/**
 * Bounded buffer of log messages.
 * <br>
 * When the buffer is full the oldest message is dropped; readers block until
 * a message is available.
 */
public final class XoLogMessageBuffer {
	
	//-- predefined levels for message logging :
	public static final byte INFO = 3;
	/**
	 * A higher level keeps more: a message is stored when logLevel is at least its level, so NONE
	 * (0) keeps nothing.
	 */
	public static final byte WARNING = 2;
	public static final byte ERROR = 1;
	public static final byte NONE = 0;

	//-- messages buffer :
	private ArrayList messages;	
	
	//-- current buffer size :
	private int maxSize;
	
	//-- logLevel :
	private short logLevel;
	
	/**
	 * Protected, so outside this package only subclasses can create one; XoEnvironment builds one
	 * per environment.
	 */
	protected XoLogMessageBuffer() {
		maxSize = 100;
		messages = new ArrayList(maxSize);
		// At the default ERROR level, info messages are dropped, including the one logged just
		// below.
		logLevel  = ERROR;
		logInfo(new StringBuffer("log buffer ready to use (initial max size = ").append(maxSize).append(")").toString());
	}

	public synchronized void setLogLevel(byte level) {
		logLevel = level;
	}
	
	/**
	 * Messages already stored are not trimmed here.
	 */
	public synchronized void setMaxSize(int newSize) {
		maxSize = newSize;
		logInfo(new StringBuffer("log buffer size set to : ").append(maxSize).toString());
	}

	public synchronized int getMaxSize() {
		return maxSize;
	}
	
	public synchronized void logInfo(String message) {
		if (logLevel >= INFO) {
			addMessage(new XoLogMessage(INFO, message));
		}
	}

	public synchronized void logWarning(String message) {
		if (logLevel >= WARNING) {
			addMessage(new XoLogMessage(WARNING, message));
		}
	}

	public synchronized void logError(String message) {
		if (logLevel >= ERROR) {
			addMessage(new XoLogMessage(ERROR, message));
		}
	}

	/**
	 * Removes and returns the oldest message, waiting until one is available.
	 */
	public synchronized XoLogMessage read() {
		XoLogMessage message = null;
		do {
			if (messages.size() > 0) {
				message = (XoLogMessage)messages.remove(0);
				break;
			}
			else {
				try {
					// Woken by notifyAll in addMessage. Interrupts are ignored, so read() returns
					// only with a message.
					wait();
				}
				catch(InterruptedException e) {
					// nop
				}
			}
		}
		while (message == null);
		return message;
	}

	private synchronized void addMessage(XoLogMessage message) {
		//-- remove first in list if max is reached :
		if (messages.size() >= maxSize) {
			// Drops the oldest entry to stay within maxSize; removing index 0 shifts the rest of
			// the list down.
			messages.remove(0);
		}
		messages.add(message);
		notifyAll();
	}
	
	/**
	 * The timestamp is taken at construction, and a null message is stored as "".
	 */
	public static class XoLogMessage {

		private long milestoneMillis;
		private byte level = INFO;
		private String message;
		
		public XoLogMessage(byte level, String message) {
			milestoneMillis = System.currentTimeMillis();
			this.level = level;
			if (message != null) {
				this.message = message;
			}
			else {
				this.message = "";
			}
		}
		
		public long getMilestoneMillis() {
			return milestoneMillis;
		}

		public String getMessage() {
			return message;
		}
			
		public boolean isError() {
			if (level == ERROR) {
				return true;
			}
			return false;
		}
		
		public boolean isInfo() {
			if (level == INFO) {
				return true;
			}
			return false;
		}
		
		public boolean isWarning() {
			if (level == WARNING) {
				return true;
			}
			return false;
		}		
	}
}
