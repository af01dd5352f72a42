// Stand-in for Huawei Location Kit (not served): a location request; the app only names the type.
package com.huawei.hms.location;

public class LocationRequest {
}
