/*
 * Reuses the welcome screen's startup flow as a separate activity class.
 */
package com.braritia.seller.activity;

public class H5LogoActivity extends WelcomeActivity {

}
