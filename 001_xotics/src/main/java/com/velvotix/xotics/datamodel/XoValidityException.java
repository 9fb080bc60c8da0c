package com.velvotix.xotics.datamodel;

/**
 * Thrown when an Xotics node or DM instance is not valid.
 * <br>
 * The source id tells how a content model check failed: 0 is a failure to report,
 * 1 a local mismatch the validation may recover from.
 */
public class XoValidityException extends XoException {

	private XoNode invalidNode;
	private int sourceId;

	public XoValidityException(XoNode invalidNode, String message) {
		this(null, 0, invalidNode, message);
	}

	public XoValidityException(String errorId, XoNode invalidNode, String message) {
		this(errorId, 0, invalidNode, message);
	}

	public XoValidityException(String errorId, int sourceId, XoNode invalidNode, String message) {
		super(errorId, VALIDITY_CHECKING, message);
		this.sourceId = sourceId;
		this.invalidNode = invalidNode;
	}

	/**
	 * Re-tags an exception with another source id.
	 */
	public XoValidityException(XoValidityException cause, int sourceId) {
		this(cause.getId(), sourceId, cause.getInvalidXoNode(), cause.getMessage());
		initCause(cause);
	}

	public int getSourceId() {
		return sourceId;
	}

	public XoNode getInvalidXoNode() {
		return invalidNode;
	}
}
