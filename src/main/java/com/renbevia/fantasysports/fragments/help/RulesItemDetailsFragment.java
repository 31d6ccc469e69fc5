/*
 * Shows one rule's description text and puts its title in the host's toolbar. onCreateView reads
 * the Description and Title entries from the fragment arguments, so the caller must set them
 * before the fragment is shown; with no arguments both stay null. The host is cast to
 * RulesActivityRoot and used as OnToolBarTitleSet, so it must be that activity.
 */
package com.renbevia.fantasysports.fragments.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.RulesActivityRoot;
import com.renbevia.fantasysports.interfaces.OnToolBarTitleSet;

public class RulesItemDetailsFragment extends Fragment {
    private String description;
    private String title;

    public static RulesItemDetailsFragment newInstance() {
        return new RulesItemDetailsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_child_details_framgnet, container, false);
        OnToolBarTitleSet context = (RulesActivityRoot) getContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            description = arguments.getString("Description");
            title = arguments.getString("Title");
        }
        TextView descriptionTxt = view.findViewById(R.id.glossary_description);
        descriptionTxt.setText(description);
        context.onToolBarTitleSet(title);
        return view;
    }
}
