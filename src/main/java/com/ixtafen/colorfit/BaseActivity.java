/*
 * Adds nothing to FragmentActivity; MainActivity extends it.
 */
package com.ixtafen.colorfit;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
