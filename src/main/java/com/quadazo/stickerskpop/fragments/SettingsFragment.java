/*
 * Shows a settings screen with the server region, the app version and two rows that open external
 * pages. onCreateView looks up the views and then callApi fills the labels and attaches click
 * handlers, so the lookups must come first.
 */
package com.quadazo.stickerskpop.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quadazo.stickerskpop.MainApplication;
import com.quadazo.stickerskpop.R;

public class SettingsFragment extends Fragment {
    private TextView serverText, versionText;
    private LinearLayout politicas, update;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        serverText = view.findViewById(R.id.serverText);
        versionText = view.findViewById(R.id.versionText);
        politicas = view.findViewById(R.id.politicasClic);
        update = view.findViewById(R.id.updateBotton);

        callApi(view);
        return view;
    }

    /**
     * Makes no network request: it builds the two labels from string resources plus
     * MainApplication.serverRegion and the app version string, then wires the two rows.
     */
    public void callApi(View view) {
        Log.e("SettingsFragment", "callApi");
        serverText.setText(getString(R.string.menu_data_Menu_1_server) + " " + MainApplication.serverRegion);
        versionText.setText(getString(R.string.menu_data_Menu_2_version) + " " + getString(R.string.app_ver));
        politicas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy-policy page through MainApplication.openLink, passing the
                // row's root view and the hosting activity.
                MainApplication.openLink("https://app-developer.example/p/privacy-policies.html", politicas.getRootView(), SettingsFragment.this.requireActivity());
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the store's developer-page address with this app's package name as the id
                // parameter.
                Context context = v.getContext();
                String packageName = context.getPackageName();
                String url = "https://play.google.com/store/apps/dev?id=" + packageName;
                MainApplication.openLink(url, update.getRootView(), SettingsFragment.this.requireActivity());
            }
        });
    }
}
