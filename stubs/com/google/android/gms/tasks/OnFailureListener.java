// Stand-in for Google Play services Tasks (com.google.android.gms.tasks, not on the class path here):
// listener called with the exception of a Task that failed.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
