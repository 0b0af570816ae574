/*
 * Validates binding documents in supported client projects and reports bad content as validation
 * messages. Both the resource-based validate and validateInJob end in validate(helper, reporter),
 * which keeps only files under the project's output folder. For each such file, validateBindingXML
 * clears old messages and asks the policy type named by the parent folder for the bad elements.
 * reportBadElements then runs BindingXMLParser to fill in line numbers before adding every message
 * to the reporter.
 */
package com.ibm.ast.ws.was7.policyset.ui.validator;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.types.PolicyType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.wst.validation.AbstractValidator;
import org.eclipse.wst.validation.ValidationResult;
import org.eclipse.wst.validation.ValidationState;
import org.eclipse.wst.validation.internal.core.Message;
import org.eclipse.wst.validation.internal.core.ValidationException;
import org.eclipse.wst.validation.internal.provisional.core.IMessage;
import org.eclipse.wst.validation.internal.provisional.core.IReporter;
import org.eclipse.wst.validation.internal.provisional.core.IValidationContext;
import org.eclipse.wst.validation.internal.provisional.core.IValidatorJob;

public class BindingXMLValidator extends AbstractValidator implements IValidatorJob {
  public static final String BUNDLE_ID = "com.ibm.ast.ws.was7.policyset.ui.plugin";
  public static final String MARKER_ID = BUNDLE_ID + ".bindingxmlmarker";
  
  /**
   * Each instance has its own rule, which conflicts only with itself, so jobs holding this rule
   * never run at the same time as each other but do not block jobs with other rules.
   */
  private ISchedulingRule emptyRule_ = new EmptyRule();
  
  public BindingXMLValidator() {
    super();
  }

  public ISchedulingRule getSchedulingRule(IValidationContext helper) {
    return emptyRule_;
  }

  /*
   * @see org.eclipse.wst.validation.AbstractValidator#validate(org.eclipse.core.resources.IResource, int, org.eclipse.wst.validation.ValidationState, org.eclipse.core.runtime.IProgressMonitor)
   */
  public ValidationResult validate(IResource resource, int kind, ValidationState state, IProgressMonitor monitor) {
    
    ValidationResult vr = new ValidationResult();
    IReporter reporter = vr.getReporter(monitor);
    
    BindingXMLValidatorHelper helper = new BindingXMLValidatorHelper();
    
    // Add the list of URIs to the helper
    List<String> names = new LinkedList<String>();
    // One file is validated per call; the project set next lets validate decide whether the
    // project is supported.
    names.add(helper.getPortableName(resource));
    helper.setValidationFileURIs(names);
    helper.setProject(resource.getProject());
    
    try {
      validate(helper, reporter);
    }    
    catch(ValidationException e) {
      // The exception travels in the result instead of being thrown to the framework.
      vr.setValidationException(e);
    }
    return vr; 
  }

  public IStatus validateInJob(IValidationContext helper, IReporter reporter) throws ValidationException {
    validate(helper, reporter);
    // Always returns OK; findings go to the reporter, and a ValidationException propagates
    // instead.
    return Status.OK_STATUS;
  }

  
  public void cleanup(IReporter reporter) {
  }
  
  public void validate(IValidationContext helper, IReporter reporter) throws ValidationException {
    
    // Precondition: the context must be a BindingXMLValidatorHelper, otherwise a
    // ClassCastException is thrown.
    BindingXMLValidatorHelper validatorHelper = (BindingXMLValidatorHelper)helper;
    String[] uris = validatorHelper.getURIs(); 
    IProject project = validatorHelper.getProject();

    if(PolicyUtils.isSupportedClientProject(project)){
      // The trailing separator keeps sibling folders that share the prefix out: with output folder
      // /P/out the prefix is /P/out/, so /P/outx/a.xml does not match.
      String folderPath = CommonPolicyUtils.getOutputFolder(project, false).getFullPath().addTrailingSeparator().toString();
      for (int i = 0; i < uris.length; i++) {
        IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uris[i]));
        //only validate binding documents inside the output folder
        if(file.getFullPath().toString().startsWith(folderPath)){
          validateBindingXML(file, reporter);
        }
      }
    }
  }
  
  /**
   * Runs the processing-time method to compute invalid content...
   */
  private final void validateBindingXML(IFile file, IReporter reporter){
    
    // 1. remove all previously generated markers
    reporter.removeAllMessages(this, file);
    
    // 2. get the type (will come from container location)
    PolicyType policyType = PolicyType.getType(file.getParent().getName());

    // 3. do processing of binding xml stream...
    ArrayList<BindingXMLBadElement> badElements = policyType.validateBindingXML(file, policyType.getName());
 
    // 4. parse the binding xml and report all invalid elements and
    //    attributes
    reportBadElements(badElements, file, reporter);
  }

  /**
   * Iterates throught the list of bad elements and bad attributes for the given file
   * and reports them back to the reporter through its Message
   */
  private final void reportBadElements(ArrayList<BindingXMLBadElement> badElements, IFile file, IReporter reporter){
    try{
      // Built only for its side effect of writing line numbers into the messages of these same
      // bad-attribute objects, so it must run before the loop below reports them.
      new BindingXMLParser(file.getLocation().toFile().getAbsolutePath(), badElements);
    
      for(int i=0; i<badElements.size(); i++){
        BindingXMLBadElement badElement = badElements.get(i);
        Iterator<BindingXMLBadAttribute> j = badElement.getAttributes().iterator();
        while(j.hasNext()){
          BindingXMLBadAttribute badAttr = j.next();
          // The cast requires every message to be a Message instance.
          Message message = (Message)badAttr.getMessage();
          reporter.addMessage(this, message);   
        }
      }
    } catch(Exception e){
      // Any failure, in parsing or in reporting, adds one high-severity parser-error message
      // naming the file; messages added before the failure stay in the reporter.
      reporter.addMessage(this, new Message(BUNDLE_ID, IMessage.HIGH_SEVERITY, "MSG_ERROR_PARSER", new String[]{file.getFullPath().toString()}, file));
    } 
  }
  
   
  /**
   * Identity-only rule: contains and isConflicting are true just for the same instance.
   */
  private class EmptyRule implements ISchedulingRule {
    public boolean contains(ISchedulingRule rule) {
      return rule == this;
    }
    public boolean isConflicting(ISchedulingRule rule) {
      return rule == this;
    }
  }


}
