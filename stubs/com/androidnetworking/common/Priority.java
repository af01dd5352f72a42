// Stand-in for Fast Android Networking (not served): how soon a queued request should run.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM
}
