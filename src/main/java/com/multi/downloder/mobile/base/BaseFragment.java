/*
 * An empty Fragment base class with a public no-argument constructor.
 */
package com.multi.downloder.mobile.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {



    public BaseFragment() {

    }

}
