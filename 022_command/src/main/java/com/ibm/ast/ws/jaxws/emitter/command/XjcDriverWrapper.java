/*
 * Runs the XJC schema compiler with caller-supplied arguments and turns the errors it reports into
 * an Eclipse status. execute creates a new listener for each run; the listener gathers error and
 * fatal-error reports into a list that becomes a MultiStatus, while warnings, info and
 * generated-file messages are only logged in debug mode. When setGenXSDProjects(true) is called
 * before execute, the listener's compiled callback also records, for each generated class and
 * enum, the schema file it came from. classToXSDMap is never cleared, so entries build up across
 * runs.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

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
import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.xml.sax.SAXParseException;

/**
 * 
 * Class XjcDriverWrapper 
 * Runs the XJC schema compiler and collects the reported errors as statuses.
 */
public class XjcDriverWrapper {

	/**
	 * False by default, which makes compiled skip building the class-to-schema map.
	 */
	private boolean genXSDProjects;
	/**
     * Command-line options to XJC
     */
    String[] args;

    
    /**
     * Stream that receives tool output.
     */
    PrintStream output;
    
    /** map <java class name, schema file name> */
    private HashMap<String, String> classToXSDMap = new HashMap<String, String>();
    
    /**
    * Constructor: Set up the CLI arguments and the stream which should receive tool output.
    **/
    public XjcDriverWrapper (PrintStream bw, String[] args) {
        // The array and stream are stored as given.
        this.args = args;
        this.output = bw;
    }
    
    /**
     * Attempt to run the schema compiler utilizing driver.run.
     */
	@SuppressWarnings("deprecation")
    public IStatus execute()
    {
        // A new listener per call keeps errors from an earlier run out of this run's status.
        CommandXJCListener listener = new CommandXJCListener();

    	try {
			// The listener's status is returned even when run completes normally, so errors
			// reported during the run still yield an ERROR status.
			Driver.run(args,listener);
			return listener.getStatus();
		} catch (Exception e) {
			// Errors the listener already collected are preferred over the exception; only when
			// none were collected is the exception logged and wrapped in a generic XJC error
			// status.
			if (listener.getStatus().getSeverity() != IStatus.OK)
				return listener.getStatus();
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("Exception in XjcDriverWrapper.execute()", e));
			return new Status(IStatus.ERROR, "id", //$NON-NLS-1$
    				IStatus.OK, Messages.MSG_ERROR_XJC,e);
		}
    }

	/**
	 * A non-static inner class, so it can read genXSDProjects and write classToXSDMap of the
	 * enclosing wrapper.
	 */
	class CommandXJCListener extends XJCListener {

		private ArrayList<IStatus> errorStatus = new ArrayList<IStatus>();
		

		/**
		 * Generated file names go through message, so they appear only in the debug log.
		 */
		public void generatedFile(String fileName, int count, int total) {
			message(fileName);
		}
		
		public void message(String msg) {
			if (JaxWSEmitterPlugin.isDebugMode()) {
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(msg));
			}
		}

		public void error(SAXParseException exception) {			
			// The file-specific message needs a system id; a null exception or missing id falls
			// back to the generic XJC message.
			if (exception != null && exception.getSystemId() != null) {
				errorStatus.add(new Status(IStatus.ERROR, "id", //$NON-NLS-1$
						IStatus.OK, Messages.bind(Messages.MSG_ERROR_XJC_WITH_FILE, new Object[] {exception.getSystemId()})  ,exception));

			} else {
				errorStatus.add(new Status(IStatus.ERROR, "id", //$NON-NLS-1$
						IStatus.OK, Messages.MSG_ERROR_XJC,exception));
			}
			if (JaxWSEmitterPlugin.isDebugMode()) {
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("SAXParseException in XjcDriverWrapper", exception));
			}
		}
		
		/**
		 * Any NullPointerException passed here is recorded as a schema that could not be loaded.
		 */
		public void error(NullPointerException exception) {
			errorStatus.add(new Status(IStatus.ERROR, "id", IStatus.OK,"Could not load schema", exception));
			if (JaxWSEmitterPlugin.isDebugMode()) {
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("NullPointerException in XjcDriverWrapper", exception));
			}
		}
		
		/**
		 * Fatal errors are recorded exactly like ordinary errors.
		 */
		public void fatalError(SAXParseException exception) {
			
			if (exception != null && exception.getSystemId() != null) {
				errorStatus.add(new Status(IStatus.ERROR, "id", //$NON-NLS-1$
						IStatus.OK, Messages.bind(Messages.MSG_ERROR_XJC_WITH_FILE, new Object[] {exception.getSystemId()})  ,exception));

			} else {
				errorStatus.add(new Status(IStatus.ERROR, "id", //$NON-NLS-1$
						IStatus.OK, Messages.MSG_ERROR_XJC,exception));
			}
			
			if (JaxWSEmitterPlugin.isDebugMode()) {
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("SAXParseException fatalError in XjcDriverWrapper", exception));
			}
		}

		/**
		 * Warnings are logged in debug mode but never affect the returned status.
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
		 * With two recorded errors, for example, the result is an ERROR MultiStatus holding both,
		 * whose own message and exception are those of the first; with none it is OK_STATUS.
		 */
		public IStatus getStatus(){
			if (errorStatus.size() > 0) {
				IStatus[] allErrorStatus = new IStatus[errorStatus.size()];
				errorStatus.toArray(allErrorStatus);
				return new MultiStatus("id", IStatus.ERROR, allErrorStatus, allErrorStatus[0].getMessage(), allErrorStatus[0].getException()); //$NON-NLS-1$
			}
			else {
				return Status.OK_STATUS;
			}
			
		}
		
		/**
		 * Called by XJC with the built outline; does nothing unless schema-project generation was
		 * enabled.
		 */
		public void compiled(Outline outline) {
			if (!genXSDProjects)
				return;
			Collection<? extends ClassOutline> cOutlines = outline.getClasses();
			Collection<EnumOutline> enumOutlines = outline.getEnums();
						
			ClassOutline cOutline = null;
			CClassInfo cClassInfo = null;
			String className = null;
			String xsdFileName = null;
			String objectFactoryClass = null;
			Iterator<? extends ClassOutline> classOutlineIterator = cOutlines.iterator();
	        while(classOutlineIterator.hasNext()) {
	        	cOutline = classOutlineIterator.next();
	        	cClassInfo = cOutline.target;
	        	className = cClassInfo.getName();
	        	// The system id of the class's locator names the schema file that defined the
	        	// class.
	        	xsdFileName = cClassInfo.getLocator().getSystemId();
	        	if (className != null && xsdFileName != null) {
	        		classToXSDMap.put(className, xsdFileName);
	        	}
	        	objectFactoryClass = null;
				// A NullPointerException while reaching the object factory is ignored, so the
				// class's own mapping is kept and the loop moves on.
				try {
					objectFactoryClass = cOutline._package().objectFactory().fullName();
					if (objectFactoryClass != null && xsdFileName != null) {
		        		classToXSDMap.put(objectFactoryClass, xsdFileName);		        		
		        		// The last 13 characters, the length of "ObjectFactory", are replaced, so
		        		// "a.b.ObjectFactory" also maps "a.b.package-info" to the same schema
		        		// file.
		        		if(objectFactoryClass.endsWith("ObjectFactory")){
			    			int length = objectFactoryClass.length();
			    			StringBuffer sb = new StringBuffer(objectFactoryClass.substring(0, length-13));
			    			sb.append("package-info");
		    				classToXSDMap.put(sb.toString(), xsdFileName);		        		
			    		}
					}
				} catch (NullPointerException e) {
					// do nothing
				}
	        }

	        EnumOutline eOutline = null;
			CEnumLeafInfo enumLeafInfo = null;
			Iterator<EnumOutline> enumOutlineIterator = enumOutlines.iterator();
	        while(enumOutlineIterator.hasNext()) {
	        	eOutline = enumOutlineIterator.next();
	        	enumLeafInfo = eOutline.target;
	        	// Enums are keyed by fullName() and are skipped when the name or schema file is
	        	// null.
	        	className = enumLeafInfo.fullName();
	        	xsdFileName = enumLeafInfo.getLocator().getSystemId();
	        	if (className != null && xsdFileName != null) {
	        		classToXSDMap.put(className, xsdFileName);
	        	}
	        }
		}
		
		
	}
	
	public HashMap<String, String> getClassToXSDMap() {
		return classToXSDMap;
	}
	
	/**
	 * Must be called before execute for compiled to fill the class-to-schema map.
	 */
	public void setGenXSDProjects(boolean genXSD) {
		genXSDProjects = genXSD;
	}

}
