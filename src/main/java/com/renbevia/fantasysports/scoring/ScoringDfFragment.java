/*
 * Supplies the page for the DF tab of the scoring pager by inflating one fixed layout, with no
 * arguments or state.
 */
package com.renbevia.fantasysports.scoring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class ScoringDfFragment extends Fragment {

    /**
     * Takes no parameters and sets no argument bundle, so every instance is the same.
     */
    public static ScoringDfFragment newInstance() {
        return new ScoringDfFragment();
    }

    /**
     * Passing false leaves attaching the view to the container up to the fragment system.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.scoring_df_fragment, container, false);
    }
}
