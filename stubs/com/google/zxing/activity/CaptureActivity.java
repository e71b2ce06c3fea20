/*
 * Stand-in for the zxing Android QR scanner activity (camera scanning, not available here): it
 * cannot scan, so it answers RESULT_CANCELED at once and closes. A real scan would answer result
 * code 161 with the String extra "qr_scan_result".
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
