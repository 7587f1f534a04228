/*
 * Plain FragmentActivity that hosts one fragment chosen by the caller. start packs the fragment
 * class and the caller's extras into an intent. onCreate inflates activity_common, then
 * initFragment reads the class back and swaps an instance into fl_container, passing all intent
 * extras as the fragment's arguments.
 */
package android.gira.shiyan;

import android.content.Context;
import android.content.Intent;
import android.gira.shiyan.fragment.BaseFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RelativeLayout;

import com.shiyan.wudanglvyou.R;

import java.io.Serializable;

public class SelectSharedFragmentActivity extends FragmentActivity {

    /**
     * Extras from args are added after the class, so an args key named intent_fragment_name
     * replaces it.
     */
    public static void start(Context context, Class<? extends BaseFragment> clazz, Bundle args) {
        Intent intent = new Intent(context, SelectSharedFragmentActivity.class);
        intent.putExtra("intent_fragment_name", clazz);
        if (args != null) {
            intent.putExtras(args);
        }

        context.startActivity(intent);
    }


    protected void initFragment() {
        RelativeLayout itemView = (RelativeLayout) findViewById(R.id.rl_root);
        itemView.setBackgroundColor(getResources().getColor(R.color.nocolor));
        Serializable fragClazz = getIntent().getSerializableExtra("intent_fragment_name");
        if (fragClazz != null) {
            String clazz = null;
            // Accepts either a Class or its name as a String; any other Serializable fails the
            // cast.
            if (fragClazz instanceof Class) {
                clazz = ((Class) fragClazz).getName();
            } else {
                clazz = (String) fragClazz;
            }
            // The fragment's arguments are every intent extra, including the class entry.
            Bundle bundle = getIntent().getExtras();
            showFragment(clazz, bundle);
        }
    }

    protected void replaceFragment(Fragment fragment, int id) {
        // Skips the transaction once the activity is finishing.
        if (!isFinishing()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.replace(id, fragment);

            ft.commitAllowingStateLoss();
        }
    }

    protected void showFragment(String fragmentName, Bundle bundle) {
        Log.d("BaseActivity", fragmentName);
        if (!isFinishing()) {
            Fragment fragment = Fragment.instantiate(this, fragmentName, bundle);
            replaceFragment(fragment, R.id.fl_container);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Must follow setContentView, since initFragment looks up rl_root in that layout.
        initFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
