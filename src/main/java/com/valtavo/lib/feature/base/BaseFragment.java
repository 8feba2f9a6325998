/*
 * Short toasts for fragments, from a message string or a string resource; the caller passes the
 * activity to show them in.
 */
package com.valtavo.lib.feature.base;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Activity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
}
