/*
 * Shows one glossary entry: the description goes into the text view, and the title goes to the
 * host's toolbar through OnToolBarTitleSet.
 */
package com.renbevia.fantasysports.fragments.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.GlossariesActivityRoot;
import com.renbevia.fantasysports.interfaces.OnToolBarTitleSet;

public class GlossariesItemDetailsFragment extends Fragment {

    private String description;
    private String title;


    public static GlossariesItemDetailsFragment newInstance() {
        return new GlossariesItemDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_child_details_framgnet, container, false);
        // The host must be a GlossariesActivityRoot, which provides the toolbar title callback.
        OnToolBarTitleSet context = (GlossariesActivityRoot) getContext();

        // Without arguments both fields stay null, which leaves the text empty and passes null as
        // the toolbar title.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            description = bundle.getString("Description");
            title = bundle.getString("Title");
        }
        TextView textView = view.findViewById(R.id.glossary_description);
        textView.setText(description);
        context.onToolBarTitleSet(title);


        return view;
    }
}
