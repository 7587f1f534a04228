/*
 * Gives every screen the same start: the super call runs first, then the subclass's layout, then
 * its setup.
 */
package android.gira.shiyan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: onCreate sets the layout that getLayoutId gives, then initData
 * fills it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs after the layout is set, so any views it looks up already exist.
        setContentView(getLayoutId());
        initData();
    }
}
