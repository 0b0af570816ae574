/*
 * Subclass of the wsgen tool that hands the output stream to the parent and exposes a status,
 * which starts as OK and is not reassigned here.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk7.command;

import com.sun.tools.internal.ws.wscompile.WsgenTool;

import java.io.OutputStream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WsgenToolWrapper extends WsgenTool {
	
	
	IStatus status = Status.OK_STATUS;
	
	public WsgenToolWrapper(OutputStream oStream) {
		super(oStream);
		
	}

	public IStatus getStatus(){
		return status;
	}
	
}
