/*
 * Collects the final details of a new contest, checks them and sends a create-contest request. The
 * fragment writes its choices into the CreateContestModel it gets from the host activity. Choosing
 * head-to-head or a larger contest shows or hides the entry-count field. The entry count decides
 * whether the Distributed prize type is offered, and Distributed lets the user add place ranges.
 * The fragment also serves as the RangeOfPlacesAdapter callback that reports free places and the
 * remaining percentages. Both draft buttons run validateDetails first and then createContest,
 * which decides from the response and the balance whether to open the draft, warn or close.
 */
package com.renbevia.fantasysports.fragments.createContestFragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.CreateContestActivity;
import com.renbevia.fantasysports.adapters.createContestAdapters.RangeOfPlacesAdapter;
import com.renbevia.fantasysports.constants.PrizeFundTypes;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.CreateContestModel;
import com.renbevia.fantasysports.entities.GameStyles;
import com.renbevia.fantasysports.entities.contest.PrizeFundItem;
import com.renbevia.fantasysports.entities.createdContest.SelectedRoundMap;
import com.renbevia.fantasysports.network.rest.CallModels;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.rest.models.CreateContestRestModel;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.ResponseParser;
import com.google.android.material.textfield.TextInputLayout;
import com.rey.material.widget.EditText;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseDetailsFragment extends CreateContestBaseFragment implements RangeOfPlacesAdapter.OnFragmentInteraction {

    /**
     * Shared with CreateContestActivity: the fields set here are what createContest later reads
     * back when it builds the request.
     */
    private CreateContestModel contestModel;
    private Spinner contestTypeSpinner;
    private Spinner prizeTypeSpinner;
    private Button draftNow;
    private Button draftLater;
    private Button mAddRangeBtn;
    private RecyclerView mRangeRv;
    /**
     * The same list object is handed to RangeOfPlacesAdapter, so edits made here and in the
     * adapter affect one shared list, and the adapter must be notified after each change.
     */
    private ArrayList<PrizeFundItem> mAddedRanges;
    private EditText mEntrySizeEdit;
    private EditText mEntryFeeTxt;
    private View mBottomLine;
    private EditText password;
    private ArrayList<String> mPrizeTypes;
    /**
     * Reused for two spinners: initGameStylesSp first assigns it the game-style adapter, then it
     * is replaced by the prize-type adapter, and the entry-count watcher replaces it again.
     */
    private ArrayAdapter<String> spinnerAdapter;
    private RangeOfPlacesAdapter rangeOfPlacesAdapter;
    private Spinner mGameStyleSp;
    private ArrayList<String> mGameStyles;

    public static ChooseDetailsFragment newInstance() {
        ChooseDetailsFragment fragment = new ChooseDetailsFragment();
        return fragment;
    }

    /**
     * The order matters: the model defaults need the host activity, initDefaultValueOfView needs
     * the views that initView finds, and listeners are attached last so that setting up the views
     * does not trigger them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_details_framgnet, container, false);
        initDefaultValueOfModel();
        initView(view);
        initDefaultValueOfView(view);
        initListeners();
        return view;
    }

    /**
     * Starts as a head-to-head contest (exactly 2 players) with winner-takes-all, which matches
     * the first entries of both spinners.
     */
    private void initDefaultValueOfModel() {
        contestModel = ((CreateContestActivity) getContext()).getContestModel();
        contestModel.setMaxJoinCount(2);
        contestModel.setMinJoinCount(2);
        contestModel.getPrizeFund().setType(PrizeFundTypes.valueOf(PrizeFundTypes.WinnerTakesAll));
    }

    /**
     * Runs the checks in a fixed order and shows a warning for the first one that fails. The entry
     * fee must not be empty or only ".". The player count must be present and within range.
     * Winner-takes-all (prize position 0) passes at that point. Distributed prizes must also have
     * no range flagged with an error, per-place shares that do not rise from one range to the
     * next, percentages that add up to exactly 100 after rounding, and no empty from/to fields.
     */
    private boolean validateDetails() {
        if (!mEntryFeeTxt.getText().toString().isEmpty() && !mEntryFeeTxt.getText().toString().equals(".")) {
            // hasEntryCount must come before isValidEntryCount, because the latter parses the text
            // and reads its first character, which fails on an empty string.
            if (hasEntryCount()) {
                if(isValidEntryCount()){
                    if (prizeTypeSpinner.getSelectedItemPosition() == 0) {
                        return true;
                    } else {
                        if (isValidRanges()) {
                            if (isValidPercents()) {

                                // Rounding to two decimals absorbs double error, e.g. 33.33 +
                                // 33.33 + 33.34 may leave a tiny nonzero remainder that rounds to
                                // 0.00.
                                if (new BigDecimal(getRemainingPercent(null)).setScale(2, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) == 0) {
                                    if (!hasEmptyRanges()) {
                                        return true;
                                    } else {
                                        DialogUtils.showWarningDialog(getFragmentManager(), getContext().getString(R.string.error_empty_field), false);
                                        return false;
                                    }
                                } else {
                                    DialogUtils.showWarningDialog(getFragmentManager(), getContext().getString(R.string.error_percents_sum), false);
                                    return false;
                                }
                            } else {
                                DialogUtils.showWarningDialog(getFragmentManager(), getContext().getString(R.string.error_invalid_percent_distribution), false);
                                return false;
                            }
                        } else {
                            DialogUtils.showWarningDialog(getFragmentManager(), getContext().getString(R.string.please_correct_the_error), false);
                            return false;
                        }
                    }
                } else {
                    DialogUtils.showWarningDialog(getFragmentManager(), getContext().getString(R.string.number_of_players_is_invalid), false);
                    return false;
                }
            } else {
                DialogUtils.showWarningDialog(getFragmentManager(), getContext().getString(R.string.number_of_players_is_empty), false);
                return false;
            }
        } else {
            DialogUtils.showWarningDialog(getFragmentManager(), getContext().getString(R.string.entry_fee_is_empty), false);
            return false;
        }
    }

    private boolean isValidEntrySize() {
        mEntryFeeTxt.getText().toString();
        return false;
    }

    /**
     * Compares each range's per-place share with the next one. For example, 1–1 at 50% gives 50
     * and 2–3 at 50% gives 25, which passes, while 1–2 at 40% (20 each) followed by 3–3 at 60%
     * fails.
     */
    private boolean isValidPercents() {
        for (int i = 0; i < mAddedRanges.size() - 1; i++) {
            double current = getAverageForOnePlace(mAddedRanges.get(i));
            double next = getAverageForOnePlace(mAddedRanges.get(i + 1));
            if (current < next) {
                return false;
            }
        }
        return true;
    }

    /**
     * A "to" of -1 marks a single-place range, so the whole percent belongs to that place.
     * Otherwise the percent is spread evenly over to - from + 1 places, e.g. 3–5 at 30% gives 10.
     * A range with neither bound set returns -1.
     */
    private double getAverageForOnePlace(PrizeFundItem rangeOfPlaces){
        if (rangeOfPlaces.getTo() == -1) {
            return rangeOfPlaces.getPercent();
        } else if (rangeOfPlaces.getFrom() != -1) {
            int count = rangeOfPlaces.getTo() - rangeOfPlaces.getFrom() + 1;
            return rangeOfPlaces.getPercent() / count;
        } else {
            return -1;
        }
    }

    /**
     * Reads the row views the RecyclerView currently holds, not mAddedRanges. Each row is expected
     * to be a ViewGroup whose child 0 and child 1 are the from and to TextInputLayouts.
     */
    private boolean hasEmptyRanges() {
        boolean hasEmpty = false;
        for (int i = 0; i < mRangeRv.getChildCount(); i++) {
            ViewGroup container = (ViewGroup) mRangeRv.getChildAt(i);
            TextInputLayout fromContainer = (TextInputLayout) container.getChildAt(0);
            TextInputLayout toContainer = (TextInputLayout) container.getChildAt(1);

            View fromChild = fromContainer.getEditText();
            if (fromChild instanceof AppCompatEditText) {
                AppCompatEditText fromEdit = (AppCompatEditText) fromChild;
                if (fromEdit.getText().toString().isEmpty()) {
                    hasEmpty = true;
                }
            }

            View toChild = toContainer.getEditText();
            if (toChild instanceof AppCompatEditText) {
                AppCompatEditText toEdit = (AppCompatEditText) toChild;
                if (toEdit.getText().toString().isEmpty()) {
                    hasEmpty = true;
                }
            }

            if (hasEmpty) {
                break;
            }
        }
        return hasEmpty;
    }

    /**
     * Only the "from" field of each row is checked: a row counts as invalid if the adapter has
     * turned on error display there.
     */
    private boolean isValidRanges() {
        boolean isValid = true;
        for (int i = 0; i < mRangeRv.getChildCount(); i++) {
            ViewGroup container = (ViewGroup) mRangeRv.getChildAt(i);
            TextInputLayout fromContainer = (TextInputLayout) container.getChildAt(0);
            if (fromContainer.isErrorEnabled()) {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    /**
     * Accepts 2 to 999 with no leading zero. A hidden field (head to head) is not read.
     */
    private boolean isValidEntryCount() {
        // When the field is hidden the expression returns early, so the text is never parsed. "05"
        // fails because of the leading zero, and "1000" fails because of the upper bound.
        String entrySize = mEntrySizeEdit.getText().toString();
        return mEntrySizeEdit.getVisibility() != View.VISIBLE || Integer.valueOf(entrySize)<=999 && Integer.valueOf(entrySize)>=2
                && !isStartedWithNul(entrySize);
    }

    /**
     * Assumes a non-empty string; validateDetails ensures this by calling hasEntryCount first.
     */
    private boolean isStartedWithNul(String number){
        int index = 0;
        if (number.charAt(index) == '0'){
            return true;
        }
        return false;
    }

    private boolean hasEntryCount() {
        return mEntrySizeEdit.getVisibility() != View.VISIBLE || !mEntrySizeEdit.getText().toString().isEmpty();
    }

    private void initView(View view) {
        contestTypeSpinner = view.findViewById(R.id.contest_type_spinner);
        prizeTypeSpinner = view.findViewById(R.id.prize_type_spinner);
        draftNow = view.findViewById(R.id.draft_now_button);
        draftLater = view.findViewById(R.id.draft_later_button);
        mAddRangeBtn = view.findViewById(R.id.add_range_btn);
        mRangeRv = view.findViewById(R.id.range_of_places_container);
        mEntryFeeTxt = view.findViewById(R.id.entry_fee_value);
        mEntrySizeEdit = view.findViewById(R.id.entry_count_value);
        password = view.findViewById(R.id.password_value);
        mBottomLine = view.findViewById(R.id.range_line_view);
        mGameStyleSp = view.findViewById(R.id.game_style_sp);
    }

    /**
     * Sets the views to the head-to-head state: the prize spinner is disabled and the entry-count
     * field and range controls are hidden until the contest type changes.
     */
    private void initDefaultValueOfView(View view) {
        ArrayAdapter<String> contestTypeAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.settings_spinner_custom_item, getResources().getStringArray(R.array.contest_type_spinner));
        contestTypeAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_create_table);
        contestTypeSpinner.setAdapter(contestTypeAdapter);

        mPrizeTypes = new ArrayList<>();
        // mPrizeTypes must exist before initPrizeTypes fills it. At this point the entry field is
        // empty, so only winner-takes-all is listed.
        initPrizeTypes();

        initGameStylesSp();

        spinnerAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.settings_spinner_custom_item, mPrizeTypes);
        spinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_create_table);
        prizeTypeSpinner.setAdapter(spinnerAdapter);

        prizeTypeSpinner.setEnabled(false);
        mEntrySizeEdit.setVisibility(View.GONE);
        mAddRangeBtn.setVisibility(View.GONE);
        mRangeRv.setVisibility(View.GONE);
        mBottomLine.setVisibility(View.GONE);
        mAddedRanges = new ArrayList<>();
        mRangeRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRangeRv.setNestedScrollingEnabled(false);
        // The fragment itself is passed as the adapter callback, so row edits ask this class for
        // free places and percentage limits.
        rangeOfPlacesAdapter = new RangeOfPlacesAdapter(mAddedRanges, getContext(), this);
        mRangeRv.setAdapter(rangeOfPlacesAdapter);
        // The currency label is filled only when a player is loaded; otherwise the layout keeps
        // its default text.
        if(DataController.getInstance().getPlayer()!=null){
            TextView currencyTxt = view.findViewById(R.id.currency_txt);
            currencyTxt.setText(DataController.getInstance().getPlayer().getCurrencyId());
        }
    }

    /**
     * The order of insertion sets the spinner positions that getSelectedGameStyle maps back to
     * ids, so both must stay in the same order.
     */
    private void initGameStylesSp(){
        mGameStyles = new ArrayList<>();
        mGameStyles.add(GameStyles.Classic.getGameName(getContext()));
        mGameStyles.add(GameStyles.PickEm.getGameName(getContext()));
        mGameStyles.add(GameStyles.ExpressClassic.getGameName(getContext()));
        mGameStyles.add(GameStyles.ExpressPickEm.getGameName(getContext()));
        mGameStyles.add(GameStyles.FantasyHeroes.getGameName(getContext()));

        spinnerAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.settings_spinner_custom_item, mGameStyles);
        spinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_create_table);
        mGameStyleSp.setAdapter(spinnerAdapter);
    }

    /**
     * Turns the spinner position into a game-style id using the order from initGameStylesSp. Any
     * other position gives 0.
     */
    private int getSelectedGameStyle(){
        switch (mGameStyleSp.getSelectedItemPosition()){
            case 0 : return GameStyles.Classic.getId();
            case 1 : return GameStyles.PickEm.getId();
            case 2 : return GameStyles.ExpressClassic.getId();
            case 3 : return GameStyles.ExpressPickEm.getId();
            case 4 : return GameStyles.FantasyHeroes.getId();
            default: return 0;
        }
    }

    /**
     * Rebuilds the list in place. Distributed is appended only when the typed count reaches the
     * configured minimum, e.g. a minimum of 10 with "12" typed offers both types, while "5" offers
     * only winner-takes-all.
     */
    private void initPrizeTypes() {
        mPrizeTypes.clear();
        mPrizeTypes.add(getResources().getString(R.string.winner_takes_all));

        if (!TextUtils.isEmpty(mEntrySizeEdit.getText())) {
            if (Integer.valueOf(mEntrySizeEdit.getText().toString()) >= DataController.getInstance().getMinEntrySizeForDistributed()) {
                mPrizeTypes.add(getResources().getString(R.string.distributed));
            }
        }
    }

    private void initListeners() {
        mAddRangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No more than 20 range rows can be added, which matches the 20-place limit used
                // by isAllPlacesDistributed and getRemainingPlace.
                if (mAddedRanges.size() >= 20) {
                    return;
                }

                if (canAddNewRange()) {
                    addNewRangeView();
                    // Once a range exists the separator line is hidden, as
                    // updateBottomLineVisibility would do.
                    mBottomLine.setVisibility(View.GONE);
                }
            }
        });

        draftNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateDetails()) {
                    createContest(true);
                }
            }
        });

        draftLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateDetails()) {
                    createContest(false);
                }
            }
        });


        // Position 0 is head-to-head: exactly 2 players, no entry field, prize type forced to
        // winner-takes-all and contest type id 1. Any other position is a larger contest: max
        // players comes from the field (0 while it is empty), the prize spinner is enabled and the
        // type id is 2.
        contestTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    contestModel.setMaxJoinCount(2);
                    contestModel.setMinJoinCount(2);
                    mEntrySizeEdit.setVisibility(View.GONE);
                    prizeTypeSpinner.setSelection(0);
                    prizeTypeSpinner.setEnabled(false);
                    contestModel.setContestTypeId(1);
                } else {
                    contestModel.setMinJoinCount(2);
                    String entrySize = mEntrySizeEdit.getText().toString();
                    contestModel.setMaxJoinCount(entrySize.isEmpty() ? 0 : Integer.valueOf(entrySize));
                    mEntrySizeEdit.setVisibility(View.VISIBLE);
                    prizeTypeSpinner.setEnabled(true);
                    contestModel.setContestTypeId(2);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        prizeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Winner-takes-all drops all ranges and resets the minimum to 2. Distributed shows
                // the range controls and raises the minimum player count to the configured
                // distributed minimum.
                if (position == 0) {//StartWinnerTakesAll
                    contestModel.getPrizeFund().setType(PrizeFundTypes.valueOf(PrizeFundTypes.WinnerTakesAll));
                    mAddRangeBtn.setVisibility(View.GONE);
                    mRangeRv.setVisibility(View.GONE);
                    mAddedRanges.clear();
                    // The adapter must be told about the clear, or it would still show rows for
                    // items that are no longer in mAddedRanges.
                    mRangeRv.getAdapter().notifyDataSetChanged();
                    contestModel.setMinJoinCount(2);
                    updateBottomLineVisibility();
                } else {

                    contestModel.getPrizeFund().setType(PrizeFundTypes.valueOf(PrizeFundTypes.Distributed));
                    mAddRangeBtn.setVisibility(View.VISIBLE);
                    mRangeRv.setVisibility(View.VISIBLE);
                    updateBottomLineVisibility();

                    contestModel.setMinJoinCount(DataController.getInstance().getMinEntrySizeForDistributed());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mEntrySizeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().isEmpty()) {
                    // Keeps the model's max player count in step with each keystroke; an empty
                    // field is stored as 0.
                    contestModel.setMaxJoinCount(Integer.valueOf(charSequence.toString()));
                } else {
                    contestModel.setMaxJoinCount(0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once the count changes, the offered prize types are recalculated and a new
                // adapter is installed so that Distributed appears or disappears. The range rows
                // are then redrawn, because their limits depend on the entry count.
                initPrizeTypes();
                spinnerAdapter = new ArrayAdapter<>(getActivity(),
                        R.layout.settings_spinner_custom_item, mPrizeTypes);
                spinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_create_table);
                prizeTypeSpinner.setAdapter(spinnerAdapter);
                rangeOfPlacesAdapter.notifyDataSetChanged();
                updateBottomLineVisibility();
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the password into the model as it is typed; createContest also sets it
                // again before sending.
                contestModel.getContestEntryAccess().setPassword(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * A new range is refused in three cases: when the percentages already add up to 100 after
     * rounding, when an earlier range has no "from" place yet, or when every place that can be
     * chosen is already covered.
     */
    private boolean canAddNewRange() {

        if (new BigDecimal(getRemainingPercent(null)).setScale(2, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) == 0) {
            return false;
        }

        for (PrizeFundItem item : mAddedRanges) {
            // your have added some ranges and have not filled yet
            if (item.getFrom() == -1) {
                return false;
            }
        }

        // all places are added. no place to add a new range
        if (isAllPlacesDistributed()) {
            return false;
        }

        return true;
    }

    /**
     * Only places 1 through min(entry count, 20) are checked, e.g. with 50 entries only places
     * 1–20 must be covered. Expects a numeric entry count in the field.
     */
    private boolean isAllPlacesDistributed() {
        boolean isAllPlacesDistributed = true;
        int entrySize = Integer.valueOf(mEntrySizeEdit.getText().toString());
        int limit = Math.min(entrySize, 20);
        for (int i = 1; i <= limit; i++) {
            if (!isPlaceDistributed(i, null)) {
                isAllPlacesDistributed = false;
                break;
            }
        }

        return isAllPlacesDistributed;
    }

    /**
     * A place counts as taken if a range starts there or, when the range has a positive "to", lies
     * within from..to. skippedItem is matched by identity, so a row can ask while ignoring its own
     * range.
     */
    @Override
    public boolean isPlaceDistributed(int place, PrizeFundItem skippedItem) {
        for (PrizeFundItem item : mAddedRanges) {
            if (skippedItem != null && item == skippedItem) {
                continue;
            }

            if (item.getFrom() == place) {
                return true;
            } else if (item.getTo() > 0) {
                if (item.getFrom() <= place && item.getTo() >= place) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public double getRemainingPercent(PrizeFundItem skipItem) {
        double usedPercent = 0;
        for (PrizeFundItem item : mAddedRanges) {
            if (skipItem != null && item == skipItem) {
                continue;
            }

            if (item.getPercent() >= 0) {
                usedPercent += item.getPercent();
            }
        }

        return 100 - usedPercent;
    }

    @Override
    public int getRemainingPlace(PrizeFundItem skipItem) {
        int entrySize = Integer.valueOf(mEntrySizeEdit.getText().toString());
        int limit = entrySize <= 20 ? Integer.valueOf(mEntrySizeEdit.getText().toString()) : 20;
        for (int i = 1; i <= limit; i++) {
            if (!isPlaceDistributed(i, skipItem)) {
                return i;
            }
        }
        return 1;
    }

    @Override
    public void updateBottomLineVisibility() {

        if (mAddRangeBtn.getVisibility() == View.VISIBLE && mAddedRanges.size() == 0) {
            mBottomLine.setVisibility(View.VISIBLE);
        } else {
            mBottomLine.setVisibility(View.GONE);
        }
    }

    @Override
    public double getMaxAvailablePercent(int position, PrizeFundItem updatedItem) {
        double availableByRemaining = getRemainingPercent(updatedItem);


        if (position > 0) {

            PrizeFundItem prevItem = mAddedRanges.get(position - 1);
            PrizeFundItem updatedInput = mAddedRanges.get(position);

            int prevRangeCount = prevItem.getTo() - prevItem.getFrom() + 1;
            int inputRangeCount = updatedInput.getTo() - updatedInput.getFrom() + 1;

            double avg = prevItem.getPercent() / prevRangeCount;

            BigDecimal preciseAvg = new BigDecimal(avg).setScale(2, RoundingMode.HALF_UP);
            double availableByAvg = inputRangeCount * preciseAvg.doubleValue();
            if (availableByRemaining < availableByAvg) {
                availableByAvg = availableByRemaining;
            }

            BigDecimal preciseMax = new BigDecimal(availableByAvg).setScale(2, RoundingMode.HALF_UP);
            return preciseMax.doubleValue();
        } else {
            BigDecimal preciseVal = new BigDecimal(availableByRemaining).setScale(2, RoundingMode.HALF_UP);

            return preciseVal.doubleValue();
        }
    }

    /**
     * A new range covers one place, the first free one, in both from and to. It is appended before
     * its limit is computed so that indexOf finds its position and the previous range can be read.
     * It starts with the largest percent it is allowed.
     */
    private void addNewRangeView() {

        PrizeFundItem item = new PrizeFundItem();

        item.setFrom(getRemainingPlace(item));
        item.setTo(getRemainingPlace(item));

        mAddedRanges.add(item);

        double maxPercent = getMaxAvailablePercent(mAddedRanges.indexOf(item), item);
        item.setPercent(maxPercent);
        mRangeRv.getAdapter().notifyItemInserted(mAddedRanges.size() - 1);
    }


    /**
     * While this screen is shown the host's apply button stays hidden; it is shown again when the
     * screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().findViewById(R.id.apply_button).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CreateContestActivity) getContext()).showHideApplyButton(false);
    }


    /**
     * The casino balance is the default. When the app config says there is no main balance, the
     * player's plain balance is used instead. The balance is compared with the typed entry fee,
     * and that result decides what happens after a successful create.
     */
    private void createContest(final boolean isDraftNow) {
        float balance = 0;
        if (DataController.getInstance().getPlayer().getCasinoBalance() != null) {
            balance = DataController.getInstance().getPlayer().getCasinoBalance().getBalance();
        }
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        if (appConfig != null) {
            if (appConfig.getPayment().isHaveMainBalance()) {
                if (DataController.getInstance().getPlayer().getCasinoBalance() != null) {
                    balance = DataController.getInstance().getPlayer().getCasinoBalance().getBalance();
                }

            } else {
                balance = DataController.getInstance().getPlayer().getBalance();
            }
        }

        final boolean isNotEnoughBalance = balance < Float.valueOf(mEntryFeeTxt.getText().toString());

        // The rounds picked on the previous step come from SelectedRoundMap and go into the
        // request along with the model fields and the current ranges.
        ArrayList<Integer> roundIds = SelectedRoundMap.getInstance().getRoundSelectedItems();

        contestModel.getContestEntryAccess().setPassword(password.getText().toString());
        contestModel.setGameStyle(getSelectedGameStyle());

        CreateContestRestModel entity = CallModels.getContestObject("", contestModel.getGameStyle(),
                password.getText().toString(), Float.valueOf(mEntryFeeTxt.getText().toString()),
                new ArrayList<>(), contestModel.getMaxJoinCount(), contestModel.getMinJoinCount(), contestModel.getCompetitionId(),
                roundIds, contestModel.getContestTypeId(), contestModel.getPrizeFund(), mAddedRanges);
        System.out.println("entity: "+entity);
        RestAdapter.getServiceClass(getContext())
                .createContest("application/json", DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), entity)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {

                                if(response.body()==null) return;
                                JSONObject object = new JSONObject(response.body().string());
                                // A successful call can still carry an errorMessage; only a null
                                // errorMessage means the contest was created.
                                if (object.isNull("errorMessage")) {
                                    int contestId = object.getJSONObject("result").optInt("id");
                                    String contestName =  object.getJSONObject("result").optString("name");

                                    // The screen may already be gone, in which case only the list is refreshed.
                                    if (getActivity() == null) {
                                        ViewController.getViewController().updateMyContestList();
                                        return;
                                    }

                                    // Three outcomes: "draft now" with enough money opens the
                                    // draft and keeps the created contest's info (with its
                                    // password) in DataController; too little money refreshes the
                                    // list and shows a warning that closes the activity; "draft
                                    // later" refreshes the list and closes the activity.
                                    if (isDraftNow && !isNotEnoughBalance) {

                                        ((CreateContestActivity) getContext()).goToDraftActivity(contestId, contestName, false);

                                        DataController.getInstance().setCreatedContestInfo(ResponseParser.getInstance().parseCreatedContestInfo(object.optString("result")));
                                        DataController.getInstance().getCreatedContestInfo().getContestEntryAccess().setPassword(password.getText().toString());
                                    } else if (isNotEnoughBalance) {
                                        ViewController.getViewController().updateMyContestList();

                                        DialogUtils.showWarningDialogWithFinishingActivity(getActivity(), getActivity().getSupportFragmentManager(), getString(R.string.not_enough_money));
                                    }else {

                                        ViewController.getViewController().updateMyContestList();

                                        getActivity().finish();
                                    }
                                } else {
                                    ViewController.getViewController().showErrorMessage(object.optString("errorMessage"));
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            System.out.println("createContest Failure error:  " + response.errorBody());
                            ViewController.getViewController().showErrorMessage(DataController.getResources().getString(R.string.fail));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        System.out.println("createContest Failure error:  " + throwable.getMessage());
                        ViewController.getViewController().showErrorMessage(DataController.getResources().getString(R.string.fail));
                    }
                });

    }

    @Override
    protected String setToolBarTitle() {
        return getResources().getString(R.string.choose_details);
    }

    @Override
    protected String setPreviousToolBarTitle() {
        return getResources().getString(R.string.choose_round);
    }

    @Override
    public int getEntriesSize() {
        return Integer.valueOf(mEntrySizeEdit.getText().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
