package com.renbevia.fantasysports.scoring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ScoringMfFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ScoringMfFragment extends Fragment {

    /**
     * Takes no arguments, so no argument Bundle is set and there is nothing to restore from
     * arguments on recreation.
     */
    public static ScoringMfFragment newInstance() {
        return new ScoringMfFragment();
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.scoring_mf_fragment, container, false);
    }
}
