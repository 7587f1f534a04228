/*
 * Shows a splash screen with a logo and a circular progress bar. A background thread advances the
 * bar from 0 to 100, one step every 30ms, and when it reaches 100 replaces fl_main with
 * MainFragment. Tapping the bar calls the same navigation at once. progress is shared between that
 * thread and the fragment.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.view.CircleProgressBar;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

public class WelcomeFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    private CountDownTimer timer;
    private SimpleDraweeView logoView;
    /**
     * Never read in the code shown; the splash length comes from the progress loop.
     */
    private int splashDelay = 4000;

    @Override
    protected void initViews(View view) {
        logoView = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
        // loads a bundled resource by its numeric id
        logoView.setImageURI(Uri.parse("res://" + getActivity().getPackageName() + "/2131427379"));
        progressBar = (CircleProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setOnClickListener(this);
        // Started on every initViews call, and runs independently of the fragment's lifecycle.
        new Thread(new ProgressTask()).start();

    }

    CircleProgressBar progressBar;
    private int progress;
    private int maxProgress = 100;

    class ProgressTask implements Runnable {

        @Override
        public void run() {
            // 100 steps of at least 30ms each give a splash of about 3 seconds; navigation fires
            // inside the loop on the step where progress becomes 100, and the loop then ends.
            while (progress < maxProgress) {
                progress = progress + 1;
                progressBar.setProgress(progress);

                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (progress == maxProgress) {
                    navigateToMain();
                }

            }
        }


    }

    public void navigateToMain() {
        // Any exception from the transaction, e.g. a null fragment manager, is printed and
        // swallowed so the splash does not crash.
        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_main, new MainFragment());
            // commitAllowingStateLoss lets the switch go through even if the activity state has
            // already been saved.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.progressBar) {
            navigateToMain();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels and drops any pending countdown so it cannot fire after the fragment is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
