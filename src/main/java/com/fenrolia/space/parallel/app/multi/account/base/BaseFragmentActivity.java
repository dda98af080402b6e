/*
 * Abstract activity that caches the platform FragmentManager for subclasses; the field stays null
 * until onCreate has run.
 */
package com.fenrolia.space.parallel.app.multi.account.base;

import android.app.FragmentManager;
import android.os.Bundle;

public abstract class BaseFragmentActivity extends BaseActivity {

    protected FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        fragmentManager = getFragmentManager();

    }

}
