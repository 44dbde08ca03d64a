// Stand-in for the game's own main Activity (the game is not part of these sources): the manifest's
// launcher, showing one line of text where the game would draw.
package com.yh.mtrzz.vivo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("Game (stand-in)");
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(Color.rgb(30, 60, 90));
        game.setGravity(Gravity.CENTER);
        game.setTextSize(24);
        setContentView(game);
    }
}
