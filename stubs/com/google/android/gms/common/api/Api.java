// Stand-in for Google Play services base (com.google.android.gms.common.api, not on the class path
// here): stands for one API a GoogleApiClient can be built with (a key: the client keeps that API's
// options under it); O is the type of that API's options.
package com.google.android.gms.common.api;

public final class Api<O> {
}
