/*
 * Shows an editable list of prize-fund rows, where each row pairs a finishing place or range of
 * places with a share of the prize in percent. onBindViewHolder fills both fields from the row's
 * PrizeFundItem, where -1 means "not set". It then attaches watchers that check each edit and
 * write the accepted values back into that same item. Every check that needs the whole contest
 * goes through OnFragmentInteraction: the entry count, whether a place already belongs to another
 * row, the first place still free, and the largest percent still available. The list is the
 * caller's own, so edits and removals reach the caller directly.
 */
package com.renbevia.fantasysports.adapters.createContestAdapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.contest.PrizeFundItem;
import com.renbevia.fantasysports.utils.ContestUtils;
import com.renbevia.fantasysports.utils.InputFilterMinMax;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RangeOfPlacesAdapter extends RecyclerView.Adapter<RangeOfPlacesAdapter.RangeViewHolder> {
    /**
     * fundItems helps to fill items from createContest screen.
     * mItem represents fundItem instance which can be changed for this view holder
     */
    private ArrayList<PrizeFundItem> mFundItems;
    private Context mContext;
    private OnFragmentInteraction mListener;

    /**
     * Only the list reference is stored; the host reads the same PrizeFundItem objects that the
     * watchers below change.
     */
    public RangeOfPlacesAdapter(ArrayList<PrizeFundItem> fundItems, Context context,
                                OnFragmentInteraction listener) {
        mFundItems = fundItems;
        mContext = context;
        mListener = listener;
    }

    @Override
    public RangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.range_of_places_item, parent, false);

        return new RangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RangeViewHolder holder, int position) {
        holder.mItem = mFundItems.get(position);
        // The "##.##" pattern with US symbols drops trailing zeros and keeps at most two decimals,
        // always with a dot: 10.0 shows as "10" and 33.333 as "33.33".
        final DecimalFormat formatter = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        String percent = holder.mItem.getPercent() == -1 ? "" : formatter.format(holder.mItem.getPercent());
        holder.mPercentEdit.setText(percent);
        int toPos = holder.mItem.getTo();
        int fromPos = holder.mItem.getFrom();
        // A single place is stored as from == to and shown without a dash: from 3, to 5 gives
        // "3-5", from 3, to 3 gives "3", and an unset from gives an empty field.
        String place = fromPos == -1 ? "" : fromPos + "";
        place += (toPos == -1 || toPos == fromPos) ? "" : "-" + toPos;
        holder.mPlaceEdit.setText(place);

        holder.mPlaceEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Each outcome below ends with the item's from/to set either to the accepted
                // place(s) or to -1, so the item never keeps a stale range after an edit.
                if (!TextUtils.isEmpty(s)) {
                    //when the first symbol is entered
                    if (ContestUtils.isValidRange(s.toString(), mListener.getEntriesSize())) {
                        // "2-4" splits into two parts and goes to the range branch; "3" gives one
                        // part and goes to the single-place branch.
                        String[] fromToArr = s.toString().split("-");
                        if (fromToArr.length == 2) {
                            Integer from = Integer.valueOf(fromToArr[0]);
                            Integer to = Integer.valueOf(fromToArr[1]);
                            boolean emptyFound = true;
                            // Every place in the range is checked against the other rows, since
                            // this item is passed as the one to exclude; "2-4" checks 2, 3 and 4,
                            // and one place already taken rejects the whole range.
                            for (int i = from; i <= to; i++) {
                                if (mListener.isPlaceDistributed(i, holder.mItem)) {
                                    emptyFound = false;
                                    break;
                                }
                            }
                            // A free range must also start at the first remaining place, so rows
                            // cover places without gaps: if getRemainingPlace returns 3, "3-5" is
                            // stored but "4-5" is rejected.
                            if (emptyFound) {
                                //if range start does not match with a first place of remaining interval
                                if (from != mListener.getRemainingPlace(holder.mItem)) {
                                    holder.mItem.setFrom(-1);
                                    holder.mItem.setTo(-1);
                                    showError(holder, true);
                                }
                                else{
                                    //if range start  matches with a first place of remaining interval
                                    holder.mItem.setFrom(from);
                                    // Only this branch stores a range and clears the error.
                                    holder.mItem.setTo(to);
                                    showError(holder, false);
                                }
                            } else {
                                holder.mItem.setFrom(-1);
                                holder.mItem.setTo(-1);
                                showError(holder, true);
                            }
                        } else {
                            //if entered value is  single number
                            if (!mListener.isPlaceDistributed(Integer.valueOf(s.toString()), holder.mItem)) {
                                //the entered place must be the first remaining place
                                if(mListener.getRemainingPlace(holder.mItem) != Integer.valueOf(s.toString())){
                                    // A single place follows the same two rules as a range: it
                                    // must be free and it must be the first remaining place.
                                    holder.mItem.setFrom(-1);
                                    holder.mItem.setTo(-1);
                                    showError(holder, true);
                                }
                                else {
                                    holder.mItem.setFrom(Integer.valueOf(s.toString()));
                                    holder.mItem.setTo(Integer.valueOf(s.toString()));
                                    showError(holder, false);
                                }
                            } else {
                                holder.mItem.setFrom(-1);
                                holder.mItem.setTo(-1);
                                showError(holder, true);
                            }
                        }
                    } else {
                        // Text that ContestUtils.isValidRange rejects for the current entry count,
                        // such as an out-of-range place, clears the item and shows the error.
                        holder.mItem.setFrom(-1);
                        holder.mItem.setTo(-1);
                        showError(holder, true);
                    }

                } else {
                    // An empty field also unsets the place, but without an error, so a row that
                    // has simply been cleared is not flagged.
                    holder.mItem.setFrom(-1);
                    holder.mItem.setTo(-1);
                    showError(holder, false);
                }
                // Setting the percent text to itself fires the percent watcher again, so the
                // percent is checked against the new maximum once the place has changed.
                holder.mPercentEdit.setText(holder.mPercentEdit.getText());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

        });
        holder.mPercentEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // An empty percent field leaves the item's stored percent as it was, unlike the
                // place field, which resets to -1.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        double percent = Double.valueOf(s.toString());
                        // If the typed value exceeds what the host allows for this row, the field
                        // is rewritten to the formatted maximum. That text fires this watcher
                        // again and now passes: with a maximum of 40, typing 55 leaves "40" in the
                        // field and stores 40.
                        double possiblePercent = mListener.getMaxAvailablePercent(holder.getAdapterPosition(), holder.mItem);
                        if (possiblePercent >= percent) {
                            holder.mItem.setPercent(percent);
                        } else {
                            holder.mPercentEdit.setText(formatter.format(possiblePercent));
                        }

                    } catch (NumberFormatException e) {
                        // unparsable input is ignored
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        holder.mRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is removed by object rather than by index, and the position used for
                // the notifications is the one captured when this row was bound.
                mFundItems.remove(holder.mItem);
                notifyItemRemoved(position);
                // Rows after the removed one are rebound, so their contents match the shorter
                // list.
                notifyItemRangeChanged(position, mFundItems.size());
                mListener.updateBottomLineVisibility();
            }
        });

    }

    /**
     * The message is set only when the error is shown; disabling the error hides it without
     * clearing the text.
     */
    private void showError(RangeViewHolder holder, boolean isShow) {
        if (isShow) {
            holder.mErrorTil.setError(mContext.getString(R.string.invalid_input_value));
        }
        holder.mErrorTil.setErrorEnabled(isShow);
    }

    @Override
    public int getItemCount() {
        return mFundItems.size();
    }

    /**
     * Callbacks the hosting screen must provide. The adapter calls them from text watchers on
     * every keystroke, so they should reflect the current state of the shared list.
     */
    public interface OnFragmentInteraction {
        int getEntriesSize();

        int getRemainingPlace(PrizeFundItem item);

        double getRemainingPercent(PrizeFundItem item);

        boolean isPlaceDistributed(int val, PrizeFundItem itemToExclude);

        double getMaxAvailablePercent(int adapterPosition, PrizeFundItem item);

        void updateBottomLineVisibility();
    }


    /**
     * mItem is replaced on each bind, and the watchers read it through the holder, so they act on
     * whichever item the holder shows at the time.
     */
    class RangeViewHolder extends RecyclerView.ViewHolder {
        EditText mPlaceEdit;
        EditText mPercentEdit;
        ImageButton mRemoveBtn;
        TextInputLayout mErrorTil;
        PrizeFundItem mItem;

        RangeViewHolder(View v) {
            super(v);
            mPlaceEdit = (EditText) v.findViewById(R.id.place_edit);
            mPercentEdit = (EditText) v.findViewById(R.id.percent_edit);
            mRemoveBtn = (ImageButton) v.findViewById(R.id.remove_item_btn);
            mErrorTil = (TextInputLayout) v.findViewById(R.id.til_for_error);
            // The min/max filter acts on typed characters before they reach the percent watcher.
            mPercentEdit.setFilters(new InputFilter[]{new InputFilterMinMax("0", "100")});
        }

    }

}
