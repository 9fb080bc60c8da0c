/*
 * Checked exception that carries a reason code, taken from the short constants, and an optional
 * error id. setReason validates the reason, and toString combines the id, the reason's text and
 * the message.
 */
package com.velvotix.xotics.datamodel;

/**
 * Generic, checked exception for Xotics errors.
 * <br>
 * Each exception carries a reason code and an optional error id.
 */
public class XoException extends Exception {

	public static final short UNKNOWN_REASON            = 0;
	public static final short ILLEGAL_ARGUMENT          = 1;
	public static final short OBJECT_NOT_WELCOME        = 2;
	public static final short VALIDITY_CHECKING         = 3;
	public static final short INVALID_OBJECT            = 4;
	public static final short THROWABLE_OCCURRED        = 5;
	public static final short DMM_LOAD        			= 6;
	public static final short NO_SUCH_DATAMODEL         = 7;
	public static final short INVALID_DATAMODEL         = 8;
	public static final short ADD_ERROR                 = 9;
	public static final short NO_SUCH_OBJECT            = 10;
	public static final short READ_ONLY                 = 11;
	public static final short ROOT_MOVE                 = 12;
	public static final short DMI_NOT_OWNER				= 13;
	public static final short DMI_LOCKED				= 14;
	public static final short NOT_REQUESTABLE			= 15;
	public static final short XPATH_REQUEST_PARSING		= 16;
	public static final short XPATH_REQUEST_COMPUTING	= 17;
	public static final short DMI_RELEASED				= 18;

	/**
	 * Must equal both the number of reason constants and the length of REASON_MESSAGES, since
	 * toString indexes the array by reason. Adding a reason means updating all three.
	 */
	private final static int REASON_COUNT = 19;

	private final static String [] REASON_MESSAGES = {
		"Unknown reason",
		"Illegal argument",
		"XO object not welcome",
		"XML validity",
		"Invalid object",
		"Error occurred",
		"DM module (un)loading error",		
		"No such Data-Model",
		"Invalid Data-Model",
		"Add error",
		"No such object",
		"Read-only",
		"Root moving attempt",
		"DM instance is not owner",
		"DM instance locked",
		"DM instance can not be requested",
		"XPath parsing error",
		"XPath computing error",
		"DM instance is released and thus can't be used anymore"
	};

	private short reason;
	private String errorId;

	public XoException(short reason, String message) {
		super(message);
		setReason(reason);
		// Without an id, getId returns null and toString uses the shorter form.
		setErrorId(null);
	}

	public XoException(String errorId, short reason, String message) {
		super(message);
		setErrorId(errorId);
		setReason(reason);
	}

	public String getId() {
		return errorId;
	}

	public short getReason() {
		return reason;
	}

	public String toString() {
		if (errorId != null) {
			// An exception with id "ERR101", reason ILLEGAL_ARGUMENT and message "null child
			// argument" prints as "XO Exception #ERR101 (Illegal argument) : null child argument".
			return new StringBuffer("XO Exception #").append(errorId).append(" (")
				.append(REASON_MESSAGES[reason]).append(") : ").append(getMessage()).toString();
		}
		else {
			return new StringBuffer("XO Exception (").append(REASON_MESSAGES[reason]).append(") : ")
					.append(getMessage()).toString();
		}	
	}

	// PRIVATE METHODS :
	/////////////////////

	private void setReason(short reason) {
		//-- check value validity :
		if ((reason > 0) && (reason < REASON_COUNT)) {
			this.reason = reason;
		}
		else {
			// Any value outside 1 to 18, such as -1 or 19, becomes 0. This keeps
			// REASON_MESSAGES[reason] in bounds.
			this.reason = UNKNOWN_REASON;
		}
	}

	private void setErrorId(String id) {
		errorId = id;
	}

}
