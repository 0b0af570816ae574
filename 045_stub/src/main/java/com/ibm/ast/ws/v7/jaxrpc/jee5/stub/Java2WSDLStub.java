/*
 * Builds and runs the Java2WSDL emitter from the JavaWSDLParameter held in the inherited
 * emitterData_ field, then turns the emitter's status into one the wizard can show. execute reads
 * and logs every parameter, copies the non-null ones onto a fresh Java2WSDL, and echoes each as a
 * command-line-style flag through Logger. It then takes one of two paths: a binding-types path
 * that packs HTTP, JMS and EJB settings into one comma-separated properties string, or a transport
 * path. Next it attaches the project's EMF resource set and runs the emitter through
 * CommandToCommand with the emitter's own class loader as the thread context loader. Afterwards it
 * restores the loader, disposes the nature, and rewrites failed statuses so they carry a localized
 * message.
 */
package com.ibm.ast.ws.v7.jaxrpc.jee5.stub;

import com.ibm.ast.ws.v7.emitterdata.jee5.JavaWSDLParameter;
import com.ibm.ast.ws.v7.jaxrpc.jee5.stub.util.Logger;
import com.ibm.etools.webservice.command.adapter.CommandToCommand;
import com.ibm.etools.webservice.was.consumption.command.AbstractEmitterCommand;
import com.ibm.etools.webservice.was.emf.workbench.WasEMFNature;
import com.ibm.etools.webservice.was.utils.StatusUtils;
import com.ibm.ws.webservices.tools.wsad.Java2WSDL;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.wst.common.environment.IEnvironment;

/**
 * Command that runs the Java2WSDL emitter.
 * 
 */
public class Java2WSDLStub extends AbstractEmitterCommand {
    /**
     * Loaded once per instance when the command is constructed; both getMessage overloads read
     * keys from it, and ResourceBundle throws MissingResourceException when the bundle or a key
     * cannot be found.
     */
    private ResourceBundle resource = ResourceBundle
            .getBundle("com.ibm.etools.webservice.was.consumption.consumption");

    /**
     * Returns an error at once if no parameter object is set. Otherwise it returns the emitter's
     * status, rewritten as described below. A status the emitter returns as null, or with OK
     * severity, is passed back unchanged.
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        IEnvironment environment = super.getEnvironment();
        IStatus emitterStatus = null;

        // The cast requires emitterData_ to be a JavaWSDLParameter; any other non-null type throws
        // ClassCastException before the null check is reached.
        JavaWSDLParameter javaWSDLParam = (JavaWSDLParameter) emitterData_;
        if (javaWSDLParam == null)
            return StatusUtils.errorStatus(getMessage("MSG_ERROR_JAVA_WSDL_PARAM_NOT_SET"));

        String serviceElementName = javaWSDLParam.getServiceElementName();
        String nameSpace = javaWSDLParam.getNamespace();
        String beanName = javaWSDLParam.getBeanName();
        // Each input is logged at INFO before it is used, so the log keeps the full request even
        // when a later step fails.
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "Bean Name = " + beanName);
        String portTypeName = javaWSDLParam.getPortTypeName();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "Port Type Name = " + portTypeName);
        String serviceName = javaWSDLParam.getServiceName();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "Service Name = " + serviceName);
        String bindingTypes = javaWSDLParam.getBindingTypes();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "BindingTypes = " + bindingTypes);
        String methodsString = javaWSDLParam.getMethodString();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "Methods String = " + methodsString);
        String style = javaWSDLParam.getStyle();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "Style = " + style);
        String use = javaWSDLParam.getUse();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "Use = " + use);
        boolean wrapped = javaWSDLParam.isWrapped();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "Wrapped = " + wrapped);

        String outputWsdlLocation = javaWSDLParam.getOutputWsdlLocation();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "Output WSDL Location = " + outputWsdlLocation);
                
        // The monitor is optional; a total of -1 marks the amount of work as unknown, and the task
        // name is formatted with the bean name.
        if (monitor != null)
            monitor.beginTask(getMessage("MSG_GENERATE_WSDL", beanName), -1);

        String mimeStyle = javaWSDLParam.getMimeStyle();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "MimeStyle = " + mimeStyle);
        String elementDefault = javaWSDLParam.getElementDefault();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "elementDefault = " + elementDefault);
        String attributeDefault = javaWSDLParam.getAttributeDefault();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "attributeDefault = " + attributeDefault);
        String servicePortName = javaWSDLParam.getServicePortName();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "ServicePortName = " + servicePortName);
        String soapAction = javaWSDLParam.getSoapAction();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "SoapAction = " + soapAction);
        String extraClasses = javaWSDLParam.getExtraClasses();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "ExtraClasses = " + extraClasses);
        String stopClasses = javaWSDLParam.getStopClasses();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "StopClasses = " + stopClasses);
        String voidReturn = javaWSDLParam.getVoidReturn();
        environment.getLog().log(IStatus.INFO, 6999, this, "execute",
                "VoidReturn = " + voidReturn);

        // A new emitter is made on every call, so no settings carry over from earlier runs.
        Java2WSDL java2WSDL = new Java2WSDL();
       
        // The Logger lines only trace the call as flags and do not change the emitter; the class
        // name given to the emitter is the SEI name, while implClass below is the bean name.
        Logger.printLine("Calling '" + Java2WSDL.class.getName()
				+ "' from '"
				+ this.getClass().getName() + "' on class '"
				+ javaWSDLParam.getSEIName() + "'.");
        java2WSDL.setVerbose(true);
        Logger.printIndentedLine("-verbose");

		java2WSDL.setClassName(javaWSDLParam.getSEIName());

		java2WSDL.setOutput(outputWsdlLocation);
		Logger.printIndentedLine("-output " + outputWsdlLocation);

		// The boxing round trip gives back the same boolean. This wrapped setting is overridden to
		// false further down when the MIME style is swaRef.
		java. lang. Boolean boolWrapped = new java.lang.Boolean(wrapped);
		java2WSDL.setWrapped(boolWrapped.booleanValue());	
		Logger.printIndentedLine("-wrapped " + boolWrapped);

		// The mapping is handed to the emitter even when it is null; it is only printed when it is
		// non-null and debug tracing is on.
		Map mappings = javaWSDLParam.getMappings();
		java2WSDL.setMapping(mappings);
		if (mappings != null && Logger.isDebugging()) {
			Logger.printIndentedLine("setMapping() values: ");
			Logger.printIndentedLine(mappings);
		}

		java2WSDL.setImplClass(beanName);
		Logger.printIndentedLine("-implClass " + beanName);

		// A port type name is applied only when the parameter also asks for an SEI file to be
		// generated; otherwise the emitter keeps its own port type.
		if (
	portTypeName != null && 
	javaWSDLParam.generateSEIFile()
	) {
			java2WSDL.setPortTypeName(portTypeName);
		Logger.printIndentedLine("-portTypeName " + portTypeName);
		}

		
		if (serviceElementName != null) {
			java2WSDL.setServiceElementName(serviceElementName);
		Logger.printIndentedLine("-serviceElementName "
					+ serviceElementName);	
		}

		if (servicePortName != null) {
			java2WSDL.setServicePortName(servicePortName);
		Logger.printIndentedLine("-servicePortName " + servicePortName);	
		}

		if (nameSpace != null) {
			java2WSDL.setNamespace(nameSpace);
		Logger.printIndentedLine("-namespace " + nameSpace);
		}
	
		if (mimeStyle != null) {
			java2WSDL.setMIMEStyle(mimeStyle);
			Logger.printIndentedLine("-MIMEStyle " + mimeStyle);
			// The match is exact and case-sensitive. swaRef forces wrapped to false after the
			// earlier setWrapped call, so a wrapped request of true is dropped in this case.
			if (mimeStyle.equals("swaRef")) {
				java2WSDL.setWrapped(false);
			Logger.printIndentedLine("-wrapped false");
		}	
		}

		// Any value except "qualified", compared case-insensitively, gives unqualified:
		// "QUALIFIED" gives true, while "unqualified" or "xyz" gives false. A null value leaves
		// the emitter's setting untouched.
		if (elementDefault != null) {
			boolean elementFormDefaultValue = false;
			if (elementDefault.equalsIgnoreCase("qualified")) {
				elementFormDefaultValue = true;
			}
            java2WSDL.setElementFormDefault(
            elementFormDefaultValue
            );
			if (
				elementFormDefaultValue) {
				Logger
						.printIndentedLine("-elementFormDefault qualified");
			} else {
				Logger
						.printIndentedLine("-elementFormDefault unqualified");
		}
		}

		// Attributes follow the same rule as elements: only "qualified", in any case, gives true.
		if (attributeDefault != null) {
			boolean attributeFormDefaultValue = false;
			if (attributeDefault.equalsIgnoreCase("qualified")) {
				attributeFormDefaultValue = true;
			}
            java2WSDL.setAttributeFormDefault(
            attributeFormDefaultValue
            );
			if (
				attributeFormDefaultValue) {
				Logger
						.printIndentedLine("-attributeFormDefault qualified");
			} else {
				Logger
						.printIndentedLine("-attributeFormDefault unqualified");
		}
		}

		if (style != null) {
			java2WSDL.setStyle(style);
			Logger.printIndentedLine("-style " + style);
		}
		
		if (use != null) {
			java2WSDL.setUse(use);
			Logger.printIndentedLine("-use " + use);
		}
		
		if (soapAction != null) {
			java2WSDL.setSoapAction(soapAction);
			Logger.printIndentedLine("-soapAction " + soapAction);
		}
		
		if (extraClasses != null) {
			java2WSDL.setExtraClasses(extraClasses);
			Logger.printIndentedLine("-extraClasses " + extraClasses);
        }

		if (stopClasses != null) {
            java2WSDL.setStopClasses(stopClasses);
			Logger.printIndentedLine("-stopClasses " + stopClasses);
        }
		
		// In the transport path with jms, voidReturn is passed again from the same getter, this
		// time even when it is null.
		if (voidReturn != null) {
			java2WSDL.setVoidReturn(voidReturn);
			Logger.printIndentedLine("-voidReturn " + voidReturn);
		}
        
		// A non-null bindingTypes selects binding mode, where endpoints travel as properties; a
		// null one selects the else branch, which works from a single transport.
		if (bindingTypes != null) {
			java2WSDL.setBindingTypes(bindingTypes);
			Logger.printIndentedLine("-bindingTypes " + bindingTypes);

			// calculate the arbitrary properties
			String[] arbitraryProperties = null;
			arbitraryProperties = javaWSDLParam.getArbitraryProperties();
			StringBuffer arbitraryPropertiesValue = new StringBuffer();
			if (arbitraryProperties != null && arbitraryProperties.length > 0) {
				// Joins all but the last entry with commas, then appends the last one, so
				// {"a","b"} becomes "a,b" with no trailing comma. An empty array is skipped,
				// because index length - 1 would be -1.
				for (int i = 0; i < arbitraryProperties.length - 1; i++) {
					arbitraryPropertiesValue.append(
						arbitraryProperties[i]).
						append(',');
				}
				arbitraryPropertiesValue.
					append(
						arbitraryProperties
							[arbitraryProperties.length - 1]);
			}

			// Each optional entry gets a leading comma only when the buffer already holds text.
			// For example, {"a"} with httpBindingName "H" and jmsLocation "J" gives
			// "a,http.bindingName=H,jms.location=J", and "H" alone gives "http.bindingName=H".
			String httpBindingName = javaWSDLParam.getHttpBindingName();
			if (httpBindingName != null) {
				if (arbitraryPropertiesValue.length() > 0) {
					arbitraryPropertiesValue.append(',');
				}
				arbitraryPropertiesValue.append("http.bindingName="
						).append(httpBindingName);
				Logger
						.printIndentedLine("http.bindingName="
						+ httpBindingName);
			}

			String httpServicePortName =
				javaWSDLParam.getHttpServicePortName();
			if (httpServicePortName != null) {
				if (arbitraryPropertiesValue.length() > 0) {
					arbitraryPropertiesValue.append(',');
				}
				arbitraryPropertiesValue.append(
					"http.servicePortName=").append(
					httpServicePortName);
				Logger
						.printIndentedLine("http.servicePortName="
						+ httpServicePortName);
			}

			// The URL location goes to setLocation directly and not into the properties string,
			// unlike the JMS and EJB locations.
			String urlLocation = javaWSDLParam.getUrlLocation();
			if (urlLocation != null) {
        		java2WSDL.setLocation(urlLocation);
				Logger
						.printIndentedLine("-location "
						+ urlLocation);
			}
			
			String jmsBindingName = javaWSDLParam.getJmsBindingName();
			if (jmsBindingName != null) {
				if (arbitraryPropertiesValue.length() > 0) {
					arbitraryPropertiesValue.append(',');
				}
				arbitraryPropertiesValue.append("jms."
						+ "bindingName=").append(
						jmsBindingName);
				Logger
						.printIndentedLine("jms.bindingName="
						+ jmsBindingName);
			}

			String jmsServicePortName =
				javaWSDLParam.getJmsServicePortName();
			if (jmsServicePortName != null) {
				if (arbitraryPropertiesValue.length() > 0) {
					arbitraryPropertiesValue.append(',');
				}
				arbitraryPropertiesValue.append(
					"jms.servicePortName=").append(
					jmsServicePortName);
				Logger
						.printIndentedLine("jms.servicePortName="
						+ jmsServicePortName);
			}

			String jmsLocation = javaWSDLParam.getJmsLocation();
			if (jmsLocation != null) {
				if (arbitraryPropertiesValue.length() > 0) {
					arbitraryPropertiesValue.append(',');
				}
				arbitraryPropertiesValue.append("jms.location="
						).append(jmsLocation);
				Logger.printIndentedLine("jms.location="
						+ jmsLocation);
			}
			
			String ejbBindingName = javaWSDLParam.getEjbBindingName();
			if (ejbBindingName != null) {
				if (arbitraryPropertiesValue.length() > 0) {
					arbitraryPropertiesValue.append(',');
				}
				arbitraryPropertiesValue.append("ejb."
						+ "bindingName=").append(
						ejbBindingName);
				Logger
						.printIndentedLine("ejb.bindingName="
						+ ejbBindingName);
			}

			String ejbServicePortName =
				javaWSDLParam.getEjbServicePortName();
			if (ejbServicePortName != null) {
				if (arbitraryPropertiesValue.length() > 0) {
					arbitraryPropertiesValue.append(',');
				}
				arbitraryPropertiesValue.append(
					"ejb.servicePortName=").append(
					ejbServicePortName);
				Logger
						.printIndentedLine("ejb.servicePortName="
						+ ejbServicePortName);
			}

			String ejbLocation = javaWSDLParam.getEjbLocation();
			if (ejbLocation != null) {
				if (arbitraryPropertiesValue.length() > 0) {
					arbitraryPropertiesValue.append(',');
				}
				arbitraryPropertiesValue.append("ejb.location="
						).append(ejbLocation);
				Logger.printIndentedLine("ejb.location="
						+ ejbLocation);
        }
			// setProperties is called only when at least one entry was collected, so an empty
			// string is never passed.
			if (arbitraryPropertiesValue.length() > 0) {
				java2WSDL.setProperties(
					arbitraryPropertiesValue.toString());
			}
		} else {
        	// In this branch transport must be non-null, since equals is called on it below; it is
        	// set on the emitter before that check.
        	String transport = javaWSDLParam.getTransport();
			environment.getLog().log(IStatus.INFO, 6999, this, "execute",
					"Transport = " + transport);
        	java2WSDL.setTransport(transport);
			Logger.printIndentedLine(
			"-transport " + transport);
			String location = null;
			// For "jms" the location comes from the JMS settings and the target service replaces
			// any servicePortName set earlier. Every other transport uses the URL location.
			if (transport.equals("jms")) {
				location = javaWSDLParam.getJmsLocation();
				java2WSDL.setServicePortName(
				javaWSDLParam.getTargetService());
				Logger.printIndentedLine(
				"-servicePortName " + javaWSDLParam.getTargetService());
				java2WSDL.setVoidReturn(
				javaWSDLParam.getVoidReturn());
				Logger.printIndentedLine(
				"-voidReturn " + javaWSDLParam.getVoidReturn());
            } else {
				location = javaWSDLParam.getUrlLocation();
            }
			environment.getLog().log(IStatus.INFO, 6999, this, "execute",
					"URL Location = " + location);
			java2WSDL.setLocation(location);
			Logger.printIndentedLine("-location "
						+ location);
        }

		// give the emitter the project's Java resource set
		WasEMFNature nature = null;
			
		try
		{
			// A failure while building the nature or its resource set returns an error at once,
			// before the emitter runs; no nature is left to dispose because the finally block is
			// not reached yet.
			nature = new WasEMFNature(javaWSDLParam.getProject());
			ResourceSet javacontext = nature.getResourceSet();
			
			java2WSDL.setJavaContext(javacontext);
		}
		catch(Throwable t)
		{			
			IStatus status = StatusUtils.errorStatus(getMessage("MSG_ERROR_JAVA_WSDL_GENERATE"),t);
			return status;
		}

		environment.getLog().log(IStatus.INFO, 6999, this, "execute",
				"Calling Java2WSDL with bean = "
				+ beanName + " to generate WSDL file "
				+ outputWsdlLocation);

		// The adapter runs the emitter as an environment-aware command, so it shares this
		// command's environment.
		CommandToCommand newCmd = new CommandToCommand(java2WSDL); 
		newCmd.setEnvironment(environment);

		// The caller's context loader is saved here so the finally block can put it back whatever
		// the outcome.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();		
		
		try{
			// run the emitter with its own class loader as the context class loader
			Thread.currentThread().setContextClassLoader(java2WSDL.getClass().getClassLoader());
			
			// Any Throwable from the run becomes an error status with the generate-failed message;
			// the finally block still restores the loader and disposes the nature first.
			emitterStatus = newCmd.execute(monitor, adaptable);
		}
		catch(Throwable t)
		{
			IStatus status = StatusUtils.errorStatus(getMessage("MSG_ERROR_JAVA_WSDL_GENERATE"),t);
			return status;
		}
		finally
		{
			// restore the previous context class loader and release the nature
			Thread.currentThread().setContextClassLoader(cl);
			if (nature != null)
			{
				try{
					// Errors from dispose are swallowed so they cannot replace the status already
					// chosen.
					nature.dispose();
				}catch(Throwable t)
				{
					
				}		        
			}
		}

		// convert the emitter status into a form that's suitable for
		// the wizard
		IStatus retStatus = emitterStatus;
		// This localized message replaces the emitter's own text in the rewritten statuses; the
		// details stay in the kept children or exception.
		String modifiedMessage = getMessage("MSG_ERROR_JAVA_WSDL_GENERATE"); 
		if (emitterStatus != null) {
			// Only non-OK statuses are changed or logged. WARNING and INFO statuses skip both
			// rewrite branches and are returned unchanged, but they are still logged below.
			if (emitterStatus.getSeverity() != IStatus.OK) {
				// A cancel becomes an error status with an empty message, so nothing useful is
				// shown to the user.
				if (emitterStatus.getSeverity() == IStatus.CANCEL) {
					// canceled; don't show an error to the user
					retStatus = StatusUtils.errorStatus("");
				}
				else if (emitterStatus.getSeverity() == IStatus.ERROR) {
					// error
					Throwable exc = emitterStatus.getException();
					// An IOException whose message is exactly "ABORT" is handled like a cancel and
					// gets the same empty error.
					if (exc != null) {
						if ((exc instanceof IOException)
							&& "ABORT".equals(((IOException) exc)
								.getMessage())) {
							retStatus = StatusUtils.errorStatus("");
						} else {
							// exception; print the stack trace
							exc.printStackTrace(System.err);
							// A multi-status keeps its plugin, severity and children but loses its
							// exception; a single status keeps its exception. Both take the
							// localized message and code 0.
							if (emitterStatus.isMultiStatus()) {
								retStatus =
									new MultiStatus(
										emitterStatus.getPlugin(),
										emitterStatus.getSeverity(),
										emitterStatus.getChildren(),
										modifiedMessage,
										null
										);
							} else {
								retStatus =
									new Status(
										emitterStatus.getSeverity(),
										emitterStatus.getPlugin(),
										0,
										modifiedMessage,
										emitterStatus.getException());
							}
						}
					} else if (emitterStatus.getPlugin() != null) {
						// With no exception the status is rewritten only if it names a plugin; an
						// ERROR without a plugin id is returned as the emitter gave it.
						if (emitterStatus.isMultiStatus()) {
							retStatus =
								new MultiStatus(
									emitterStatus.getPlugin(),
									emitterStatus.getSeverity(),
									emitterStatus.getChildren(),
									modifiedMessage,
									null);
						} else {
							retStatus = new Status(
									emitterStatus.getSeverity(),
									emitterStatus.getPlugin(),
									0,
									modifiedMessage,
									null);
						}
					}
				}
				// The final status is written at ERROR level for any non-OK severity, followed by
				// its severity and message at INFO.
				environment.getLog().log(IStatus.ERROR, 6999, this, "execute",
						(IStatus)retStatus);

				environment.getLog().log(IStatus.INFO, 6999, this, "execute",
						"severity = "
						+ retStatus.getSeverity());

				environment.getLog().log(IStatus.INFO, 6999, this, "execute",
						"message = "
						+ retStatus.getMessage());
			}
		}

		return retStatus;
	}


	/**
	 * Convenience method for getting a parameterized report message. This method
	 * will be used when generating a report whose text can be parameterized with
	 * a single parameter.
	 *  
	 * @param messageId resource key for the message
	 * @param parm1     the value of the parameter which will be replaced in the
	 *                  message
	 * @return a String containing the message for the value of 'messageId', with
	 *          the '{0}' contained in the message replaced by the value of 'parm1'
	 */
	private String getMessage(String messageId, String parm1) {
		// MessageFormat puts parm1 into {0}; for example MSG_GENERATE_WSDL is formatted with the
		// bean name to name the progress task.
		String message = resource.getString(messageId);
		return MessageFormat.format(message, parm1);
	}

	/**
	 * The text is returned without MessageFormat, so braces and quotes in it stay as written; a
	 * missing key throws MissingResourceException.
	 */
	private String getMessage(String key) {
    	return resource.getString(key);
    }
}
