/* Stand-in for the maker's WSDL validator base: a validator of further rules over the WSDL model. validate walks the
   document (definitions, imports, types, port types, bindings and their inputs, outputs and faults) through the
   validateX steps, which report through addDiagnostic; messages carry the validator's prefix and its severity. */
package com.ibm.xwt.wsdl.validation.wsdl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.wsdl.Binding;
import org.eclipse.wst.wsdl.BindingFault;
import org.eclipse.wst.wsdl.BindingInput;
import org.eclipse.wst.wsdl.BindingOperation;
import org.eclipse.wst.wsdl.BindingOutput;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.Import;
import org.eclipse.wst.wsdl.PortType;
import org.w3c.dom.Element;

public abstract class AbstractWSDLValidator {
	private static final String PLUGIN_ID = "com.ibm.xwt.wsdl"; //$NON-NLS-1$
	private final List<IStatus> diagnostics = new ArrayList<IStatus>();
	private int severity = IStatus.ERROR;

	public abstract void validateDefinitions(Definition definition);

	public abstract void validateImport(Import wsdlImport);

	public abstract void validateTypes(org.eclipse.wst.wsdl.Types types);

	public abstract void validatePortType(PortType portType);

	public abstract void validateBinding(Binding binding);

	public abstract void validateBindingInput(BindingInput bindingInput);

	public abstract void validateBindingOutput(BindingOutput bindingOutput);

	public abstract void validateBindingFault(BindingFault bindingFault);

	/** Takes the options of this validation (those its configurator saw). */
	public void configure(Map options) {
	}

	protected abstract String getMessage(String messageid, Object[] parameters);

	protected abstract String getMessagePrefix();

	/** The severity (IStatus.ERROR, WARNING or INFO) of the diagnostics reported from now on. */
	public void setSeverity(int severity) {
		this.severity = severity;
	}

	protected void addDiagnostic(Object object, String id, String message, Object[] parameters, Element element) {
		diagnostics.add(new Status(severity, PLUGIN_ID, getMessagePrefix() + getMessage(message, parameters)));
	}

	/** Runs the steps over the document and hands back what they reported. */
	public List<IStatus> validate(Definition definition) {
		diagnostics.clear();
		validateDefinitions(definition);
		for (Import i : definition.getEImports())
			validateImport(i);
		if (definition.getETypes() != null)
			validateTypes(definition.getETypes());
		for (PortType p : definition.getEPortTypes())
			validatePortType(p);
		for (Binding b : definition.getEBindings()) {
			validateBinding(b);
			for (BindingOperation o : b.getEBindingOperations()) {
				if (o.getEBindingInput() != null)
					validateBindingInput(o.getEBindingInput());
				if (o.getEBindingOutput() != null)
					validateBindingOutput(o.getEBindingOutput());
				for (BindingFault f : o.getEBindingFaults())
					validateBindingFault(f);
			}
		}
		return new ArrayList<IStatus>(diagnostics);
	}
}
