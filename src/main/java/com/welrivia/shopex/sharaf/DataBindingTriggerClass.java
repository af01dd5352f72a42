/*
 * Declares an empty public class that has no members at all.
 */
package com.welrivia.shopex.sharaf;

public class DataBindingTriggerClass {
}
