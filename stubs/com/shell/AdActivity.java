// Stands in for the host shell's full-screen ad Activity (not in the sources), which the native-ad
// manager opens for a video open type with the ad's id: a plain screen with the id.
package com.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Ad " + getIntent().getExtras());
        setContentView(text);
    }
}
