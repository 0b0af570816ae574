/* Stand-in for the maker's WSDL validation (the part of its WSDL validator that runs the validators of the
   wsdlValidators extension point): a validator of the WTP validation framework for *.wsdl files. It reads the file
   into the WSDL model and runs each registered validator that its configurator enables; their diagnostics become
   the file's problem markers. */
package com.ibm.xwt.wsdl.validation.wsdl.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.wst.validation.AbstractValidator;
import org.eclipse.wst.validation.ValidationResult;
import org.eclipse.wst.validation.ValidationState;
import org.eclipse.wst.validation.ValidatorMessage;
import org.eclipse.wst.wsdl.Definition;

import com.ibm.xwt.wsdl.validation.wsdl.AbstractWSDLValidator;
import com.ibm.xwt.wsdl.validation.wsdl.extensibility.AbstractValidatorConfigurator;

public class WSDLExtensionValidator extends AbstractValidator {
	public ValidationResult validate(IResource resource, int kind, ValidationState state, IProgressMonitor monitor) {
		ValidationResult result = new ValidationResult();
		Definition definition;
		try {
			Resource r = new ResourceSetImpl().getResource(URI.createPlatformResourceURI(resource.getFullPath().toString(), true), true);
			definition = (Definition) r.getContents().get(0);
		} catch (RuntimeException e) {
			return result; // not a readable WSDL document: the WSDL syntax validators report that
		}
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.xwt.wsdl", "wsdlValidators")) { //$NON-NLS-1$ //$NON-NLS-2$
			try {
				Map<String, Object> options = new HashMap<String, Object>();
				options.put("project", resource.getProject()); //$NON-NLS-1$
				if (e.getAttribute("configurator") != null //$NON-NLS-1$
						&& !((AbstractValidatorConfigurator) e.createExecutableExtension("configurator")).isEnabled(options)) //$NON-NLS-1$
					continue;
				AbstractWSDLValidator validator = (AbstractWSDLValidator) e.createExecutableExtension("class"); //$NON-NLS-1$
				validator.configure(options);
				for (IStatus diagnostic : validator.validate(definition)) {
					ValidatorMessage message = ValidatorMessage.create(diagnostic.getMessage(), resource);
					message.setAttribute(IMarker.SEVERITY, diagnostic.getSeverity() == IStatus.ERROR ? IMarker.SEVERITY_ERROR
							: diagnostic.getSeverity() == IStatus.WARNING ? IMarker.SEVERITY_WARNING : IMarker.SEVERITY_INFO);
					result.add(message);
				}
			} catch (Exception ex) {
				Platform.getLog(WSDLExtensionValidator.class).error("WSDL validator " + e.getAttribute("class"), ex); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return result;
	}
}
