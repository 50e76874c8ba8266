/*
 * Declares an empty Activity that only has the platform's default behaviour.
 */
package net.ralrivel.dayi.im.phone.student.wrongtext.controller;

import android.app.Activity;

public class WrongTextActivity extends Activity {

}
