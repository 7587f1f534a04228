/*
 * Shows playback progress: a broadcast receiver reads the "position" and "max" intent extras, both
 * defaulting to 0 and treated as milliseconds. It sets the seek bar's range and progress from them
 * and writes an "mm:ss/mm:ss" label.
 */
package android.gira.shiyan.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

public class PlayVideo {
    private SeekBar seekBar;
    private TextView timeText;
    public class ProgressBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int posi = intent.getIntExtra("position", 0);
            int max = intent.getIntExtra("max",0);
            seekBar.setMax(max);
            seekBar.setProgress(posi);
            updateTextView(posi,max);

        }

        private void updateTextView(int posi, int max) {


            // Builds each part from two digits; for example, 125000 gives 2 minutes and 5 seconds,
            // written as "02:05".
            int pM = posi / 1000 / 60;
            int pS = posi / 1000 % 60;
            int mM = max / 1000 / 60;
            int mS = max / 1000 % 60;
            StringBuilder buffer = new StringBuilder();
            buffer.append(pM / 10);
            buffer.append(pM % 10);
            buffer.append(":");
            buffer.append(pS / 10);
            buffer.append(pS % 10);
            buffer.append("/");
            buffer.append(mM / 10);
            buffer.append(mM % 10);
            buffer.append(":");
            buffer.append(mS / 10);
            buffer.append(mS % 10);

            timeText.setText(buffer.toString());

        }

    }
}
