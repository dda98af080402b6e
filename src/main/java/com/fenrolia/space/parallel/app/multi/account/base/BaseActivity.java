/*
 * Base activity for the app's screens. It records whether onDestroy has run, and after either
 * setContentView overload it runs ViewInjector.inject on itself, so subclasses get their views
 * bound once the layout exists.
 */
package com.fenrolia.space.parallel.app.multi.account.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.util.inject.ViewInjector;

public class BaseActivity extends FragmentActivity {
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        destroyed = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so checks made during the superclass teardown still see
        // false.
        destroyed = true;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Injection has to follow super.setContentView, because before that call there is no view
        // tree to bind against.
        ViewInjector.inject(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewInjector.inject(this);
    }

    /**
     * 本Activity对象是否已经调用过onDestroy
     * <p>
     * 该方法主要用于我们自己的异步回调，在是否需要调用一个Activity的方法以便进行UI更新
     */
    public final boolean isActivityDestroyed() {
        return destroyed;
    }

}
