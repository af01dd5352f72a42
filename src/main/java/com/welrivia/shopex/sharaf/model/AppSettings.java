/*
 * Declares a settings type that has no fields or behavior.
 */
package com.welrivia.shopex.sharaf.model;

public class AppSettings {
}
