/*
 * Holds one bad attribute's name and expected value, plus the message that reports it; the parser
 * later writes a line number into that message.
 */
package com.ibm.ast.ws.was7.policyset.ui.validator;

import org.eclipse.wst.validation.internal.provisional.core.IMessage;

public class BindingXMLBadAttribute {
  
  private String name_;
  private String value_;
  /**
   * Starts null and must be set before parsing, because the parser writes the line number straight
   * into it.
   */
  private IMessage message_;
  
  public BindingXMLBadAttribute(String name, String value){
    name_ = name;
    value_ = value;
  }
  
  public void setName(String name){
    name_ = name;
  }
  
  public String getName(){
    return name_;
  }
  
  public void setValue(String value){
    value_ = value;
  }
  
  public String getValue(){
    return value_;
  }

  public void setMessage(IMessage message){
    message_ = message;
  }
  
  public IMessage getMessage(){
    return message_;
  }

}
