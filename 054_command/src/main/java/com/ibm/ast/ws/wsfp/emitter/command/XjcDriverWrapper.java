/*
 * Runs the XJC schema compiler on a prepared argument array and turns the problems it reports into
 * one Eclipse status. It can also record which schema file produced each generated class. execute
 * hands the arguments and an inner listener to Driver.run. The listener collects error statuses,
 * and when it receives the compiled outline it fills the class-to-schema map, but only if
 * setGenXSDProjects(true) was called first. Read getClassToXSDMap only after execute has finished.
 */
package com.ibm.ast.ws.wsfp.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.sun.tools.xjc.Driver;
import com.sun.tools.xjc.XJCListener;
import com.sun.tools.xjc.model.CClassInfo;
import com.sun.tools.xjc.model.CEnumLeafInfo;
import com.sun.tools.xjc.outline.ClassOutline;
import com.sun.tools.xjc.outline.EnumOutline;
import com.sun.tools.xjc.outline.Outline;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.xml.sax.SAXParseException;

public class XjcDriverWrapper {
	String[] args;

	PrintStream output;

	/**
	 * Maps generated class names to the system id of the schema that defined them; a repeated key
	 * keeps the last schema seen.
	 */
	private HashMap<String, String> classToXSDMap = new HashMap<String, String>();
	
	private boolean genXSDProjects = false;

	public XjcDriverWrapper(PrintStream bw, String[] args) {
		this.args = args;
		this.output = bw;
	}

	/**
	 * The status comes from the listener, so errors reported during the run are returned even when
	 * Driver.run finishes normally.
	 */
	public IStatus execute() {
		CommandXJCListener listener = new CommandXJCListener();
		try {
			Driver.run(args, listener);
			return listener.getStatus();
		} catch (Exception e) {
			// If the listener already recorded errors, those schema-specific statuses are returned
			// instead of the generic one, and nothing is logged.
			if(listener.getStatus().getSeverity() != IStatus.OK) return listener.getStatus();
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("Exception in XjcDriverWrapper.execute()", e));
			return new Status(IStatus.ERROR, "id", 0, Messages.MSG_ERROR_XJC, e);
		}
	}

	public HashMap<String, String> getClassToXSDMap() {
		return this.classToXSDMap;
	}
	
	public void setGenXSDProjects(boolean genXSD) {
		this.genXSDProjects = genXSD;
	}

	/**
	 * An inner class, so it can read genXSDProjects and write classToXSDMap on the enclosing
	 * wrapper.
	 */
	class CommandXJCListener extends XJCListener {
		private ArrayList<IStatus> errorStatus = new ArrayList<IStatus>();

		/**
		 * Progress for each generated file appears only in the debug log.
		 */
		public void generatedFile(String fileName, int count, int total) {
			message(fileName);
		}

		public void message(String msg) {
			if (JaxWSEmitterPlugin.isDebugMode()) {
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(msg));
			}
		}

		/**
		 * The message names the schema file when the system id is known; otherwise it uses the
		 * generic XJC error text.
		 */
		public void error(SAXParseException exception) {
			if (exception != null && exception.getSystemId() != null) {
				errorStatus.add(new Status(IStatus.ERROR, "id", 0, Messages.bind(Messages.MSG_ERROR_XJC_WITH_FILE, new Object[]{exception.getSystemId()}), exception));
			} else {
				errorStatus.add(new Status(IStatus.ERROR, "id", 0, Messages.MSG_ERROR_XJC, exception));
			}
			if (JaxWSEmitterPlugin.isDebugMode()) {
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("SAXParseException in XjcDriverWrapper", exception));
			}
		}

		/**
		 * A null pointer raised while loading a schema is recorded as an error, so it makes the
		 * run fail like a parse error.
		 */
		public void error(NullPointerException exception) {
			errorStatus.add(new Status(IStatus.ERROR, "id", 0, "Could not load schema", exception));
			if (JaxWSEmitterPlugin.isDebugMode()) {
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("NullPointerException in XjcDriverWrapper", exception));
			}
		}

		/**
		 * Handled the same way as error, so fatal and ordinary errors both end up in the returned
		 * status.
		 */
		public void fatalError(SAXParseException exception) {
			if (exception != null && exception.getSystemId() != null) {
				errorStatus.add(new Status(IStatus.ERROR, "id", 0, Messages.bind(Messages.MSG_ERROR_XJC_WITH_FILE, new Object[]{exception.getSystemId()}), exception));
			} else {
				errorStatus.add(new Status(IStatus.ERROR, "id", 0, Messages.MSG_ERROR_XJC, exception));
			}
			if (JaxWSEmitterPlugin.isDebugMode()) {
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("SAXParseException fatalError in XjcDriverWrapper", exception));
			}
		}

		/**
		 * Warnings and info are only logged in debug mode and never change the status.
		 */
		public void warning(SAXParseException exception) {
			if (JaxWSEmitterPlugin.isDebugMode()) {
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.warningStatus("SAXParseException warning in XjcDriverWrapper", exception));
			}
		}

		public void info(SAXParseException exception) {
			if (JaxWSEmitterPlugin.isDebugMode()) {
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus("SAXParseException in XjcDriverWrapper", exception));
			}
		}

		/**
		 * With two recorded errors, this returns a MultiStatus with two children whose own message
		 * and exception come from the first error.
		 */
		public IStatus getStatus() {
			if (errorStatus.size() > 0) {
				IStatus[] allErrorStatus = new IStatus[errorStatus.size()];
				errorStatus.toArray(allErrorStatus);
				return new MultiStatus("id", IStatus.ERROR, allErrorStatus, allErrorStatus[0].getMessage(), allErrorStatus[0].getException());
			}
			return Status.OK_STATUS;
		}
		
		public void compiled(Outline outline) {

			// With the flag off, the map stays empty.
			if(!genXSDProjects) return;
			
			Collection<? extends ClassOutline> cOutlines = outline.getClasses();
			Collection<EnumOutline> enumOutlines = outline.getEnums();
			
			for(ClassOutline cOutline : cOutlines) {
				/*******************************************************************************
				 * Map any classes generated by an XSD to the XSD file that
				 * generated them
				 *******************************************************************************/
				CClassInfo cClassInfo = cOutline.target;
				String className = cClassInfo.getName();
				String xsdFileName = cClassInfo.getLocator().getSystemId();
				if (className != null && xsdFileName != null) {
					classToXSDMap.put(className, xsdFileName);
				}

				String objectFactoryClass = null;
				// A missing object factory raises a NullPointerException that is swallowed, so the
				// class entry added above is still kept.
				try {
					objectFactoryClass = cOutline._package().objectFactory().fullName();
					if (objectFactoryClass != null && xsdFileName != null) {
						classToXSDMap.put(objectFactoryClass, xsdFileName);
						if (objectFactoryClass.endsWith("ObjectFactory")) {
							// For example, "a.b.ObjectFactory" has length 17, substring(0, 4)
							// gives "a.b.", and the added key becomes "a.b.package-info".
							int length = objectFactoryClass.length();
							// Replace the trailing "ObjectFactory" (13 characters) with "package-info"
							StringBuffer sb = new StringBuffer(objectFactoryClass.substring(0, (length - 13)));
							sb.append("package-info");
							classToXSDMap.put(sb.toString(), xsdFileName);
						}
					}
				} catch (NullPointerException e) {
					// Ignored: no object factory available for this class
				}
			}
			// Enums are mapped by their full name, and no object factory or package-info entries
			// are added for them.
			for (EnumOutline eOutline: enumOutlines) {
				CEnumLeafInfo enumLeafInfo = eOutline.target;
				String className = enumLeafInfo.fullName();
				String xsdFileName = enumLeafInfo.getLocator().getSystemId();
				if (className != null && xsdFileName != null) {
					classToXSDMap.put(className, xsdFileName);
				}
					
			}
		}
	}
}
