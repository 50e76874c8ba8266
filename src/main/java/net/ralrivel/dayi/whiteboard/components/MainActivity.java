/*
 * Declares an empty Activity subclass, so all behavior comes from the platform's Activity
 * defaults.
 */
package net.ralrivel.dayi.whiteboard.components;

import android.app.Activity;

public class MainActivity extends Activity {
}
