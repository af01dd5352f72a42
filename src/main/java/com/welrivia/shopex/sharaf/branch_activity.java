/*
 * Activity that only runs the base AppCompatActivity creation, with no layout or behaviour of its
 * own.
 */
package com.welrivia.shopex.sharaf;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class branch_activity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
    }
}
