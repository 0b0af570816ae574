/*
 * Supplies the wsgen arguments for the annotation-processor path as a fixed option list built from
 * the shared fields, with -extension appended only when addExtension is set. The
 * annotation-processor environment and source path setters ignore their input.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.command;

import com.ibm.ast.ws.jaxws.emitter.command.IWebServiceAPCommand;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("restriction")
public class WebServiceAPCommand extends AbstractWsGenCommand implements IWebServiceAPCommand {
    @Override
    protected List<String> buildArgs(String classPath) {
        // Classes and sources both go to outputSrcLocation; a null bean name or location is copied
        // into the list as is.
        String[] args = new String[] { "-cp", classPath, javaBeanName, "-d", outputSrcLocation, "-s",
            outputSrcLocation, "-keep", "-verbose" };

        // convert the String array to a list
        ArrayList<String> finalArgs = new ArrayList<String>();
        for (String arg : args) {
            finalArgs.add(arg);
        }

        // add the -extension flag
        if (addExtension) {
            finalArgs.add("-extension");
        }
        return finalArgs;

    }

    @Override
    public void setAnnotationProcessorEnvironment(AnnotationProcessorEnvironment env) {
    }

    @Override
    public void setSourcePath(String sourcePath) {
    }

}
