/*
 * Runs a document's validity check and publishes the outcome as XPath variables, instead of
 * failing the task when the document is invalid. The caller chooses the variable names through
 * arguments. The is-valid variable always receives a boolean. The path, type and message variables
 * are set only when checkValidity throws, and their values come from the invalid node and the
 * message carried by the exception. A missing document, a missing argument or any other exception
 * is logged and surfaced as XapException.
 */
package com.velvotix.xotics.dialect.xape.task;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.engine.XapUtils;

/**
 * Standard task. It allows checking a document's validity.
 */
public class XapValidityChecker extends XapAbstractTask {
	public static final String ERROR_MSG_VAR_KEY = "errorMessageVarName";
	public static final String TARGET_SHARE_SPACE_KEY = "targetShareSpace";
	public static final String TARGET_DOC_NAME_KEY = "targetDocumentName";
	public static final String TARGET_PATH_VAR_KEY = "targetPathResultVarName";
	public static final String TARGET_TYPE_VAR_KEY = "targetTypeResultVarName";
	public static final String IS_VALID_VAR_KEY = "isValidResultVarName";

	public XapValidityChecker() {
		taskLocation = "Validity checker task";
	}

	public void process(XapRuntimeEnvironment environment) throws XapException {
		try {
			environment.debug(getId(), taskLocation, "starting processing");
			String targetSharespace = getArgument(environment, TARGET_SHARE_SPACE_KEY, false);
			String targetDocName = getArgument(environment, TARGET_DOC_NAME_KEY, true);
			XoDMInstance docInstance = environment.getDocument(targetSharespace, targetDocName);
			if (docInstance == null) {
				environment.debug(getId(), taskLocation, "target document not found");
				// This is thrown inside the outer try, and the catch below rethrows it unchanged
				// because it is already an XapException.
				throw new XapException("Validity checker","target document not found");
			}
			// All four result variable names are required and are read before the check runs, so a
			// missing one aborts the task before any validation.
			String errMsgArgVarName = getArgument(environment, ERROR_MSG_VAR_KEY, true);
			String targetPathVarName = getArgument(environment, TARGET_PATH_VAR_KEY, true);
			String targetTypeVarName = getArgument(environment, TARGET_TYPE_VAR_KEY, true);
			String isValidVarName = getArgument(environment, IS_VALID_VAR_KEY, true);
			boolean isValid = true;
			String node = null, type = null, errMsg = null;
			try {
				docInstance.checkValidity();
			} catch (XoValidityException exception) {
				isValid = false;
				node = XapUtils.getNodePath(environment, exception.getInvalidXoNode());
				type = XapUtils.getNodeType(exception.getInvalidXoNode());
				errMsg = exception.getMessage();
			}
			environment.addXPathVariable(isValidVarName, new XsdBoolean(isValid));
			// For a valid document the path, type and message variables are not written by this
			// task.
			if (! isValid) {
				environment.addXPathVariable(targetPathVarName, new XsdString(node));
				environment.addXPathVariable(targetTypeVarName, new XsdString(type));
				environment.addXPathVariable(errMsgArgVarName, new XsdString(errMsg));
			}
			environment.debug(getId(), taskLocation, "processing done");
		} catch (Exception e) {
			environment.debug(getId(), taskLocation, "exception received : "+e.toString());
			if (e instanceof XapException) {
				throw (XapException)e;
			}
			throw new XapException(taskLocation, "exception received : "+e.toString());
		}
	}
}
