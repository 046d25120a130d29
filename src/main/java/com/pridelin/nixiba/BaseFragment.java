package com.pridelin.nixiba;

import android.support.v4.app.Fragment;

/**
 * Subclasses keep view setup separate from data loading. Neither method is called from this class.
 */
public abstract class BaseFragment extends Fragment {
    abstract void initView();

    abstract void loadData();
}
