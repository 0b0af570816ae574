package com.ibm.ast.ws.v61.consumption.j2ee14.command;

import com.ibm.ast.ws.v61.emitterdata.j2ee14.JavaWSDLParameter;
import com.ibm.etools.webservice.was.consumption.command.AbstractWSDL2JavaCommand;

import java.lang.reflect.Method;

/**
 * This command delegates its execute method to the EmitterLauncher plugin. The
 * concrete emitter code is reached only through the stub class, loaded by reflection.
 *
 */
public class WSDL2JavaCommand extends AbstractEmitterAdapterCommand implements AbstractWSDL2JavaCommand {
	
	/**
	 * The stub class is loaded lazily, on the first execute or xmlNameToJava call.
	 */
	public WSDL2JavaCommand() {
		//
		// Constructor calls super's constructor to tell the fully qualified 
		// stub class name.
		//
		super("com.ibm.ast.ws.v61.consumption.j2ee14.stub.WSDL2JavaStub");  //$NON-NLS-1$
	}
		
	//
	//Implementation of AbstractWSDL2JavaCommand
	//
	
	/**
	 * @see com.ibm.etools.webservice.was.consumption.command.AbstractWSDL2JavaCommand#getWsdlURI()
	 */
	public String getWsdlURI(){
				
		// Throws ClassCastException if the emitter data is not a JavaWSDLParameter.
		JavaWSDLParameter param = (JavaWSDLParameter)emitterData_;
		return param.getInputWsdlLocation();
		
	}
	
	/**
	 * @see com.ibm.etools.webservice.was.consumption.command.AbstractWSDL2JavaCommand#xmlNameToJava(String)
	 */
	public String xmlNameToJava(String xmlName) {
		
		// The loaded stub is reused, but setEmitterData is never called on it here; only execute
		// passes data to the stub.
		String javaName = null;
		try {
			//If already loaded and created class and object, then just reuse instead of loading again.
			if (stubClass_ == null || stub_ == null){
				//Loading stub class.
				stubClass_ = loadStubClass();
				//Create class object.
				stub_ = stubClass_.newInstance();
			}
			
			//Using reflection, invoke xmlNameToJava within stub
			Method method = stubClass_.getMethod("xmlNameToJava",new Class[] {  String.class  });
			// A null xmlName is passed to the stub unchanged.
			javaName = (String)method.invoke(stub_, new  Object[] { xmlName });
		}
		catch (Exception e) {
			// Failures are not passed on to clients; null is returned instead.
			return null;
		}

		return javaName;
	}

	
}
