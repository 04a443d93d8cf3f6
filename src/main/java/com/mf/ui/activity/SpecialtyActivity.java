/*
 * Bare Activity subclass that adds no members, so platform defaults apply.
 */
package com.mf.ui.activity;

import android.app.Activity;

public class SpecialtyActivity extends Activity {

}
