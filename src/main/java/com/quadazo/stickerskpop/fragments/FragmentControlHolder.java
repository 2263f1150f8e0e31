/*
 * Keeps one shared fragment list in a static field; the getter returns whatever reference was last
 * set, or null before any call.
 */
package com.quadazo.stickerskpop.fragments;

import androidx.fragment.app.Fragment;

import java.util.List;

public class FragmentControlHolder {
    private static List<Fragment> fragmentList;

    public static void setFragmentList(List<Fragment> fragments) {
        fragmentList = fragments;
    }

    public static List<Fragment> getFragmentList() {
        return fragmentList;
    }
}
