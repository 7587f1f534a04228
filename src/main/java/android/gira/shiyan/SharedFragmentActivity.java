/*
 * BaseActivity subclass that hosts one fragment named in the launch intent, with optional slide
 * transitions. The static start methods build the intent and launch it through the calling
 * AppCompatActivity with request code 0. They also record an animation type in a static field, and
 * finish reads that field to pick the closing transition. initData shows the fragment in
 * fl_container, and onActivityResult rebroadcasts RESULT_OK results over EventBus as
 * ActivityResultEvent.
 */
package android.gira.shiyan;

import android.content.Context;
import android.content.Intent;
import android.gira.shiyan.event.ActivityResultEvent;
import android.gira.shiyan.fragment.BaseFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.shiyan.wudanglvyou.R;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SharedFragmentActivity extends BaseActivity {

    /**
     * Shared by every instance: it holds the type from the most recent launch, so finish on an
     * older screen uses whatever the latest start set.
     */
    private static int animationType = 0;//动画

    public static void start(Context context, Class<? extends BaseFragment> clazz, Bundle args) {
        // Reset before launching so that a plain start closes with the default transition.
        animationType = 0;
        Intent intent = new Intent(context, SharedFragmentActivity.class);
        intent.putExtra("intent_fragment_name", clazz);
        if (args != null) {
            intent.putExtras(args);
        }
        // The context must be an AppCompatActivity or the cast throws. The fragment built here is
        // only handed to startActivityFromFragment; the hosted fragment is created again from the
        // intent in initData.
        Fragment fragment = Fragment.instantiate(context,clazz.getName(),args);
        ((AppCompatActivity)context).startActivityFromFragment(fragment,intent, 0);

    }

    /**
     * animType is stored after the launch. Value 1 picks the bottom transition, 2 the left one; any
     * other value keeps the default transition.
     */
    public static void startWithAnimation(Context context, Class<? extends BaseFragment> clazz, Bundle args,int animType) {
        Intent intent = new Intent(context, SharedFragmentActivity.class);
        intent.putExtra("intent_fragment_name", clazz);
        if (args != null) {
            intent.putExtras(args);
        }
        Fragment fragment = Fragment.instantiate(context,clazz.getName(),args);
        ((AppCompatActivity)context).startActivityFromFragment(fragment,intent, 0);
        animationType = animType;
        // Called right after the start, overridePendingTransition sets the opening animation for
        // the new screen.
        if(animationType == 1){
            ((AppCompatActivity)context).overridePendingTransition(R.anim.activity_bottom_open, R.anim.activity_bottom_close_close);
        } else if(animationType == 2){
            ((AppCompatActivity)context).overridePendingTransition(R.anim.activity_left_open, R.anim.activity_left_close_close);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    protected void replaceFragment(Fragment fragment, int id) {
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
    protected void initData() {
        // Same key that the start methods write; accepts a Class or a String name, and passes all
        // extras, including the class entry, as fragment arguments.
        Serializable fragClazz = getIntent().getSerializableExtra("intent_fragment_name");
        if (fragClazz != null) {
            String clazz = null;
            if (fragClazz instanceof Class) {
                clazz = ((Class) fragClazz).getName();
            } else {
                clazz = (String) fragClazz;
            }
            Bundle bundle = getIntent().getExtras();
            showFragment(clazz, bundle);
        }
    }

    @Override
    public void finish() {
        // The override comes after super.finish so that it applies to this closing; each type
        // reverses its own opening pair.
        super.finish();
        if(animationType == 1){
            overridePendingTransition(R.anim.activity_bottom_close_close, R.anim.activity_bottom_close);
        } else if(animationType == 2){
            overridePendingTransition(R.anim.activity_left_close_close, R.anim.activity_left_close);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other result codes stop here and are not posted.
        if (resultCode == RESULT_OK) {
            EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus.register requires at least one @Subscribe method, and the empty handler below
        // provides it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Receives every posted ActivityResultEvent, including the ones this activity posts, and takes
     * no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityResultEvent event) {
    }

}
