/*
 * Base fragment that keeps the hosting activity as a Context while attached and drops it on
 * detach.
 */
package com.fenrolia.space.parallel.app.multi.account.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

public class BaseFragment extends Fragment {

    private Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the first attach fills the field; after onDetach nulls it, the next attach sets it
        // again.
        if (null == context && null != activity) {
            context = activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
