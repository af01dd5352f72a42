/*
 * Declares one int constant, _all, equal to 0, which the mapper's id-to-name lookup maps back to
 * "_all".
 */
package com.welrivia.shopex.sharaf;

public class BR {
  public static final int _all = 0;
}
