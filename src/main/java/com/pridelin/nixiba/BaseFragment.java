package com.pridelin.nixiba;

import android.support.v4.app.Fragment;

/**
 * MainActivity calls onShown when it shows the page and onHidden when it hides it.
 */
public abstract class BaseFragment extends Fragment {
    abstract void onShown();

    abstract void onHidden();
}
