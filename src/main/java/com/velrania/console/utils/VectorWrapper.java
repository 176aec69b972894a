/*
 * Holds one public Vector, created empty with capacity zero, for callers to share and fill.
 */
package com.velrania.console.utils;

import java.util.Vector;

public class VectorWrapper
{
  public Vector vector;

  public VectorWrapper()
  {
    vector = new Vector(0);
  }

}
