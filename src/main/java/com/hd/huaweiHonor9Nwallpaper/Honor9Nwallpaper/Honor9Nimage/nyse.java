/*
 * Puts one centred line of text on screen for a fixed time, then hands success back to the screen
 * that started it for a result. The Handler is made on the main thread, so the closing step runs
 * there once the delay is over.
 */
package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The interlude before an interstitial: shows the "jeep" text for "shame" milliseconds, then
 * returns RESULT_OK.
 */
public class nyse extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getIntent().getStringExtra("jeep"));
        setContentView(text);
        // The result is set only when this timer fires. A missing "shame" extra reads as 0, so the
        // screen then closes on the next turn of the main looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("shame", 0));
    }
}
