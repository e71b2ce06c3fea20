/*
 * Replacement for com.alexfactory.android.base (library not served by any registry): the common
 * base type of the app's fragments, the element type of the pager fragment lists.
 */
package com.alexfactory.android.base.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
