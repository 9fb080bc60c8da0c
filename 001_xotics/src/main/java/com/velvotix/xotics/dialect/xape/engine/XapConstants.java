/*
 * Shared constants for the application engine: request type codes, keys and defaults for engine
 * parameters, handler names for the system requests sent at startup and shutdown, and fixed state
 * and document names.
 */
package com.velvotix.xotics.dialect.xape.engine;

/**
 * Interface regrouping all the Xotics Application Processing Engine constants
 *
 */
public interface XapConstants {
	
	public static final String VENDOR="Virtual Weaver";
	public static final String VERSION="2.1";
	public static final String BUILD="56";
	
	/**
	 * Request types. createRequest builds a response child for every type except REQ_TYPE_ONEWAY.
	 */
	public static final byte REQ_TYPE_ONEWAY = (byte) 0;
	public static final byte REQ_TYPE_SYNC = (byte) 1;
	public static final byte REQ_TYPE_ASYNC = (byte) 2;
	
	public static final byte IN_DEDICATED_THREAD = (byte) 0;
	public static final byte IN_CALLERS_THREAD = (byte) 1;
	
	/**
	 * Keys that XapEngine.setParameter recognizes; it ignores any other name.
	 */
	public static final String ECP_IDLE_TIME_BEFORE_END = "IDLE_TIME";
	public static final String ECP_MIN_PROCESSES = "MIN_PROCESSES";
	public static final String ECP_MAX_PROCESSES = "MAX_PROCESSES";
	
	/**
	 * 15 * 4 * 1000 is computed in int arithmetic and gives 60000.
	 */
	public static final long DEFAUL_IDLE_TIME_BEFORE_END = 15 * 4 * 1000;
	public static final int DEFAULT_MIN_PROCESSES = 1;
	public static final int DEFAULT_MAX_PROCESSES = 5;

	/**
	 * Handlers that XapEngine puts on the one-way system requests it builds for shutdown and
	 * start.
	 */
	public static final String SYSTEM_MESSAGE_SHUTDOWN = "system.Shutdown";
	public static final String SYSTEM_MESSAGE_JUST_START = "system.JustStart";

	public static final String ACP_MULTI_INSTANCES = "MULTI_INSTANCES";
	public static final String ACP_AUTO_LAUNCH = "AUTO_LAUNCH";
	public static final String ACP_BASE_URL = "BASE_URL";
	public static final String ACP_START_VARIABLES = "START_VARIABLES";
	public static final String ACP_EXEC_MODE = "EXEC_MODE";
	
	public static final String START_STATE_NAME = "xapStart";
	public static final String END_STATE_NAME = "xapEnd";
	public static final String SHUTDOWN_STATE_NAME = "xapShutdown";
	public static final String PRIVATE_CTX_DOC_NAME = "privateXapContext";
}
