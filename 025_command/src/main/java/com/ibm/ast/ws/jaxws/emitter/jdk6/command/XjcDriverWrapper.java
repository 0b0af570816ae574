/*
 * Runs the XJC schema compiler from the JDK's internal tools with the given command-line arguments
 * and turns what it reports into an Eclipse IStatus. The inner listener records each error and
 * fatal error as an ERROR status, while warnings, info and progress messages are only printed in
 * debug mode. execute() then folds the recorded statuses into one MultiStatus, or returns OK if
 * there are none. When genXSDProjects is set before execute(), the listener's compiled callback
 * fills classToXSDMap, which links each generated class, enum, object factory and package-info
 * name to the schema system id it came from.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.command;

import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.sun.tools.internal.xjc.Driver;
import com.sun.tools.internal.xjc.XJCListener;
import com.sun.tools.internal.xjc.model.CClassInfo;
import com.sun.tools.internal.xjc.model.CEnumLeafInfo;
import com.sun.tools.internal.xjc.outline.ClassOutline;
import com.sun.tools.internal.xjc.outline.EnumOutline;
import com.sun.tools.internal.xjc.outline.Outline;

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
	
	// Generated class name -> system id of the schema it came from
	private HashMap<String,String> classToXSDMap = new HashMap<String,String>();
	private boolean genXSDProjects = false;
	
	public XjcDriverWrapper(PrintStream out, String args[]) {
		this.args = args;		
		this.output = out;
	}

	public IStatus execute(){
		// A new listener is made for each call, so statuses from an earlier run are not carried
		// over. classToXSDMap lives on the wrapper and is never cleared, so it keeps entries
		// across calls.
		CommandXJCListener listener = new CommandXJCListener();
		try {
			Driver.run(this.args, listener);
	
			return listener.getStatus();
		} catch(Exception e) {
			
			// If XJC reported errors before it threw, those more specific statuses are returned
			// instead of a generic one, and nothing is logged.
			if (listener.getStatus().getSeverity() != IStatus.OK)
				return listener.getStatus();
			// Only an exception with no earlier reported error is logged to the plugin log and
			// wrapped in the generic XJC error message.
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("Exception in XjcDriverWrapper.execute()", e));
			return new Status(IStatus.ERROR, "id", 0, Messages.MSG_ERROR_XJC, e);
		}
	}
	
	public HashMap<String,String> getClassToXSDMap() {
		return classToXSDMap;
	}

	// Needs to be invoked before execute()
	public void setGenXSDProjects(boolean genXSDProjects) {
		this.genXSDProjects = genXSDProjects;
	}

	class CommandXJCListener extends XJCListener 
	{
		/**
		 * Errors keep their order of arrival, so the first one reported becomes the MultiStatus
		 * headline.
		 */
		private ArrayList<IStatus> errorStatus = new ArrayList<IStatus>();

		public void generatedFile(String fileName, int count, int total) {
			this.message(fileName);
		}

		public void message(String msg) {
			
			if (JaxWSEmitterPlugin.isDebugMode())
				System.out.println(msg);
		}

		public void error(SAXParseException exception) {
			
			// Uses the message that names the schema file when the system id is known, and
			// otherwise the generic XJC message.
			if (exception!=null && exception.getSystemId() != null)
				this.errorStatus.add( new Status(IStatus.ERROR, "id", 0, Messages.bind(
						Messages.MSG_ERROR_XJC_WITH_FILE, new Object[]{exception.getSystemId()}), exception));
			else
				this.errorStatus.add( new Status(IStatus.ERROR, "id", 0, Messages.MSG_ERROR_XJC,
						exception));
			
			if (JaxWSEmitterPlugin.isDebugMode())
				System.out.println("SAXParseException in XjcDriverWrapper: "+exception.getMessage());
		}
		
		/**
		 * Records a schema-loading failure with a fixed message that is not localized.
		 */
		public void error(NullPointerException exception) {
			this.errorStatus.add( new Status(IStatus.ERROR, "id", 0, "Could not load schema",
						exception));
			if (JaxWSEmitterPlugin.isDebugMode())
				System.out.println("NullPointerException in XjcDriverWrapper: "+exception.getMessage());
		}

		/**
		 * A fatal error is recorded exactly like error(), at ERROR severity, with no separate
		 * marking.
		 */
		public void fatalError(SAXParseException exception) {
			if (exception!=null && exception.getSystemId() != null)
				this.errorStatus.add( new Status(IStatus.ERROR, "id", 0, Messages.bind(
					Messages.MSG_ERROR_XJC_WITH_FILE, new Object[]{exception.getSystemId()}), exception));
			else
				this.errorStatus.add( new Status(IStatus.ERROR, "id", 0, Messages.MSG_ERROR_XJC,
						exception));
			if (JaxWSEmitterPlugin.isDebugMode())
				System.out.println("SAXParseException fatalError in XjcDriverWrapper: "+exception.getMessage());
		}

		/**
		 * Warnings never reach getStatus(), so they cannot make a run fail.
		 */
		public void warning(SAXParseException exception) {
			
			if (JaxWSEmitterPlugin.isDebugMode())
				System.out.println("SAXParseException warning in XjcDriverWrapper: "+exception.getMessage());
		}

		public void info(SAXParseException exception) {
			
			if (JaxWSEmitterPlugin.isDebugMode())
				System.out.println("SAXParseException in XjcDriverWrapper: "+exception.getMessage());
		}

		public IStatus getStatus() {
			// For example, two errors give an ERROR MultiStatus with both as children, taking its
			// message and exception from the first. With no errors, the shared OK status is
			// returned.
			if (this.errorStatus.size() > 0) {
				IStatus[]allErrorStatus = new IStatus[this.errorStatus.size()];
				this.errorStatus.toArray(allErrorStatus);
				return new MultiStatus("id", IStatus.ERROR, allErrorStatus,
						allErrorStatus[0].getMessage(), allErrorStatus[0].getException());
			}
			return Status.OK_STATUS;
		}

		public void compiled(Outline outline) {
			// This callback comes from XJC during Driver.run, so the flag must already be set for
			// any mapping to happen.
			if(genXSDProjects == false)
				return;
			Collection<? extends ClassOutline> cOutlines = outline.getClasses();
			Collection<EnumOutline> enumOutlines = outline.getEnums();
			for (ClassOutline cOutline : cOutlines)
			{
				CClassInfo cClassInfo = cOutline.target;
				String className = cClassInfo.getName();
				String xsdFileName = cClassInfo.getLocator().getSystemId();
				
				// A class with a null name or system id is left out of the map, but its object
				// factory is still tried.
				if (className != null && xsdFileName !=null) {
					classToXSDMap.put(className, xsdFileName);
				}
				String objectFactoryClass = null;
				try {
					// A null anywhere in the chain from package to factory name is caught below
					// and skips only this class's factory and package-info entries.
					objectFactoryClass = cOutline._package().objectFactory().fullName();
					if (objectFactoryClass !=null && xsdFileName !=null ) {
						// Several classes in one package map the same factory key, and the last
						// class processed wins.
						classToXSDMap.put(objectFactoryClass, xsdFileName);
						// Map the package-info class of the same package as well
						if (objectFactoryClass.endsWith("ObjectFactory")) {
							int length = objectFactoryClass.length();
							// 13 is the length of "ObjectFactory", so a.b.ObjectFactory becomes
							// a.b.package-info.
							StringBuffer sb = new StringBuffer(objectFactoryClass.substring(0,length-13));
							sb.append("package-info");
							classToXSDMap.put(sb.toString(), xsdFileName);
						}
					}
				} catch (NullPointerException npe) {
				}
			}
			// Enums have no factory step and are mapped by full name to their schema.
			for (EnumOutline eOutline : enumOutlines) {
				CEnumLeafInfo enumLeafInfo = eOutline.target;
				String className = enumLeafInfo.fullName();
				String xsdFileName = enumLeafInfo.getLocator().getSystemId();
				if (className != null && xsdFileName !=null) {
					classToXSDMap.put(className, xsdFileName);
				}
			}
		}
	}

}
