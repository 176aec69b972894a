/*
 * Holds one file-system entry, its full path, name, size in bytes and an integer kind code checked
 * against the constants here, with getters only.
 */
package com.velrania.console.utils;

public class FileElement {

  public static final Integer TYPE_FILE = new Integer(0);
  public static final Integer TYPE_DIRECTORY = new Integer(1);
  public static final Integer TYPE_ROOT = new Integer(0);

  public FileElement(String strFullPath, String strName, Integer type, long lBytesSize) {
    this.strFullPath = strFullPath;
    this.strName = strName;
    this.lBytesSize = lBytesSize;
    this.type = type;
  }

  public String GetPath()
  {
    return strFullPath;
  }

  public String GetName()
  {
    return strName;
  }

  public boolean IsDir()
  {
    // type is an int, so the Integer constant is unboxed and compared by value: code 1 is a
    // directory, code 0 a file.
    return type == TYPE_DIRECTORY;
  }

  public boolean IsFile()
  {
    return type == TYPE_FILE;
  }

  public long GetSize()
  {
    return lBytesSize;
  }

  /**
   * The -1 default is always replaced by the constructor, which unboxes its Integer argument, so
   * passing a null type throws NullPointerException.
   */
  private int type = new Integer(-1);
  private String strFullPath = null;
  private String strName = null;
  private long lBytesSize = 0L;
}
