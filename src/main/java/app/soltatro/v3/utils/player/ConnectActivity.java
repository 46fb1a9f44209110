/*
 * Remote-control screen: three buttons share one click handler, which fetches the current
 * MediaControl from CastManager and sends the matching command. Commands are sent with no response
 * listener, so their results are ignored.
 */
package app.soltatro.v3.utils.player;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.soltatro.v3.R;
import app.soltatro.v3.data.network.cast.connect.CastManager;

import com.connectsdk.service.capability.MediaControl;

/**
 * Play, pause and stop for the connected smart TV. Without a ready device the buttons do nothing.
 */
public class ConnectActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);

        findViewById(R.id.button_play).setOnClickListener(this);
        findViewById(R.id.button_pause).setOnClickListener(this);
        findViewById(R.id.button_stop).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fetched on each click rather than once in onCreate, so every click uses whatever control
        // CastManager holds at that moment.
        MediaControl control = CastManager.getController().getMediaControl();
        if (control == null)
            return;

        int id = v.getId();
        if (id == R.id.button_play)
            control.play(null);
        else if (id == R.id.button_pause)
            control.pause(null);
        else if (id == R.id.button_stop)
            control.stop(null);
    }
}
