/*
 * Validation context that BindingXMLValidator fills with file names and project.
 */
package com.ibm.ast.ws.was61.policyset.ui.validator;

import org.eclipse.wst.validation.internal.operations.WorkbenchContext;

public class BindingXMLValidatorHelper extends WorkbenchContext {

	public BindingXMLValidatorHelper() {
		super();
	}

}
