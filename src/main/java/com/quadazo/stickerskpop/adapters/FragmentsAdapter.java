/*
 * Supplies a ViewPager2 with fragment instances taken from a list given by the caller. It records
 * each fragment by position when the pager asks for it, so other code can reach the live page
 * through getFragment.
 */
package com.quadazo.stickerskpop.adapters;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentsAdapter extends FragmentStateAdapter {
    private List<Fragment> fragmentList;
    /**
     * Filled only by createFragment, so getFragment returns null for any position the pager has
     * not created yet.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public FragmentsAdapter(@NonNull FragmentActivity activity,  List<Fragment> fragmentList) {
        super(activity);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Obtén el fragmento correspondiente a la posición
        Fragment fragment = fragmentList.get(position);

        // Registra el fragmento en la posición
        registeredFragments.put(position, fragment);

        return fragment;
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }

    // Método para obtener un fragmento por su posición
    public Fragment getFragment(int position) {
        return registeredFragments.get(position);
}
}
