/*
 * Extends the Java2WSDL parameters with an input mapping file path, null until set.
 */
package com.ibm.ast.ws.v90.emitterdata.jee7;

public class WSDeployParameter extends JavaWSDLParameter {

    private String inputMappingFile_ = null;

    public void setInputMappingFile(String inputMappingFile) {
        this.inputMappingFile_ = inputMappingFile;
    }

    public String getInputMappingFile() {
        return this.inputMappingFile_;
    }

}
