package com.welrivia.shopex.sharaf.gallery.model;

/**
 * Base type of the gallery's items; the pager adapter holds a list of these.
 */
public abstract class BaseItem {
}
