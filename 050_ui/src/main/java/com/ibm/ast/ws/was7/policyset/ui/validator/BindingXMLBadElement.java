/*
 * Groups the bad attributes that the parser checks on every start tag whose qualified name equals
 * this element's name, along with a stored sequence number.
 */
package com.ibm.ast.ws.was7.policyset.ui.validator;

import java.util.ArrayList;

public class BindingXMLBadElement {
  private String name_;
  private ArrayList<BindingXMLBadAttribute> attributes_;
  private int sequence;
  
  public BindingXMLBadElement(String name){
    name_ = name;  
    attributes_ = new ArrayList<BindingXMLBadAttribute>();
  }
  
  public void setName(String name){
    name_ = name;
  }
  
  public String getName(){
    return name_;
  }
  
  /**
   * Appends rather than replaces, so adding the same attribute twice lists it twice and its
   * message is reported twice.
   */
  public void setAttribute(BindingXMLBadAttribute badAttr){
    attributes_.add(badAttr);
  }
  
  public ArrayList<BindingXMLBadAttribute> getAttributes(){
    return attributes_;
  }
  
  public int getSequence() {
    return sequence;
  }

  public void setSequence(int sequesnce) {
    this.sequence = sequesnce;
  }

}
