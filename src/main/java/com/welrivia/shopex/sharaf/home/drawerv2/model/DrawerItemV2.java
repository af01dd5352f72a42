/*
 * Empty base type extended by the drawer menu models below; it has no fields or behaviour.
 */
package com.welrivia.shopex.sharaf.home.drawerv2.model;

public class DrawerItemV2 {
}
