/*
 * Concrete context type that validate casts to; it adds no members.
 */
package com.ibm.ast.ws.was7.policyset.ui.validator;

import org.eclipse.wst.validation.internal.operations.WorkbenchContext;

public class BindingXMLValidatorHelper extends WorkbenchContext {
}
