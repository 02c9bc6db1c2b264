package island;

import android.content.Intent;
import android.widget.ProgressBar;

import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.StartActivity;

/**
 * Launch screen thread: fills the progress bar step by step, then starts MainActivity and closes
 * the launch screen.
 */
public class LaunchThread extends Thread {
    public final StartActivity activity;
    public final ProgressBar progressBar;

    public LaunchThread(StartActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        // 100 steps of 20 ms: the bar is full after about two seconds.
        for (int progress = 1; progress <= 100; progress++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt stops the filling early, but the next activity still starts.
                break;
            }
            progressBar.setProgress(progress);
        }
        // Starting the activity and finishing belong on the UI thread, after the last progress
        // step.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, MainActivity.class));
                // Finishing removes the launch screen, so back does not return to it.
                activity.finish();
            }
        });
    }
}
