/*
 * Common base for the contest-creation steps. It ties each step to its host activity and keeps the
 * toolbar title in step with the screen that is in front. On attach, the host activity is stored
 * as the listener. On resume, the step's own title is shown, and on stop, the previous step's
 * title is put back. On detach, the listener is dropped. Subclasses provide the two titles, and
 * they reach the activity through the package-private helpers.
 */
package com.renbevia.fantasysports.fragments.createContestFragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.entities.FixtureByRound;

public abstract class CreateContestBaseFragment extends Fragment {

    OnActivityInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnActivityInteractionListener, or attaching throws a
        // ClassCastException.
        mListener = (OnActivityInteractionListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListener != null)
            mListener.changeToolbarTitle(setToolBarTitle());
    }

    @Override
    public void onStop() {
        super.onStop();
        // When a step stops, the toolbar goes back to the title of the step before it.
        if (mListener != null) mListener.changeToolbarTitle(setPreviousToolBarTitle());

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    void applyAndGoToNext() {
        // There is no null check here, so this may only be called between onAttach and onDetach.
        mListener.applyAndGoToNext();
    }

    void changeNavigationIcon(int icon) {
        // This has the same rule: it works only while the fragment is attached.
        mListener.changeNavigationIcon(icon);
    }

    protected abstract String setToolBarTitle();

    protected abstract String setPreviousToolBarTitle();

    public interface OnActivityInteractionListener {
        void goToFixturesDetailsFragment(FixtureByRound classFixturesMatchesGroup);

        void changeToolbarTitle(String title);

        void applyAndGoToNext();

        void changeNavigationIcon(int icon);
    }
}
