package com.bytedance.pangle.activity;

import android.app.Activity;

/**
 * Stand-in for the plug-in host framework's proxy activity, which no registry serves: a plain
 * Activity.
 */
public class GenerateProxyActivity extends Activity {
}
