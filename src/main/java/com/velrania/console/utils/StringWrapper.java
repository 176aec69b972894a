/*
 * Mutable holder for one public String field, initialised to empty.
 */
package com.velrania.console.utils;

public class StringWrapper {
  public String string;
  public StringWrapper (){
    string = new String();
  }
}
