/*
 * Lets the player edit their country, city, address and phone, and sends them to the server along
 * with the current password. onCreateView fills the form from the player held by DataController,
 * builds the country spinner from a string array and wires up the save button. onSaveInstanceState
 * stores the player's own values under four keys, and onResume writes them back into the form once
 * after the view is rebuilt. selectedCountry is shared by the spinner listener, the restore step
 * and the save handler, and it is the only country value the save reads.
 */
package com.renbevia.fantasysports.fragments.userFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.neovisionaries.i18n.CountryCode;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import java.util.List;

public class AccountDetailsFragment extends Fragment
{

    /**
     * Widgets are found in onCreateView, and the click handler and onResume both use them, so they
     * are only valid once the view exists.
     */
    private EditText         cityEditText;
    private EditText         contactNumberEditText;
    private EditText         addressEditText;
    private Spinner          countrySpinner;
    private EditText         currentPasswordEditText;
    private Button           saveButton;
    private ArrayAdapter<String> countrySpinnerAdapter;


    private Bundle savedInstanceState;
    /**
     * A country name as it appears in the countries array or in CountryCode, or empty when no
     * country is known; an empty value blocks saving.
     */
    private String selectedCountry;
    private boolean countryNotSet;

    public static AccountDetailsFragment newInstance()
    {
        AccountDetailsFragment fragment = new AccountDetailsFragment();
        return fragment;
    }

    public AccountDetailsFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_details_account, container, false);
        final UserProfileGlobal player = DataController.getInstance().getPlayer();
        // Kept so onResume can restore fields. onResume clears the field after restoring, so the
        // restore runs only once.
        this.savedInstanceState = savedInstanceState;
        countrySpinner = view.findViewById(R.id.data_editText_country);
        cityEditText = view.findViewById(R.id.data_editText_city);
        addressEditText = view.findViewById(R.id.data_editText_address);
        contactNumberEditText = view.findViewById(R.id.data_editText_contact_number);
        currentPasswordEditText = view.findViewById(R.id.passwd_editText);
        // getPosition matches names exactly, so a CountryCode name spelled differently from the
        // array entry gives -1.
        countrySpinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spn, getResources().getStringArray(R.array.countries));
        countrySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        countrySpinner.setAdapter(countrySpinnerAdapter);
        // A country is preselected only when the player's code is present, non-empty and known to
        // CountryCode; otherwise selectedCountry stays empty until the user picks a row.
        if (player.getCountryCode() != null && !player.getCountryCode().isEmpty() && CountryCode.getByCode(player.getCountryCode()) != null)
        {
            selectedCountry = CountryCode.getByCode(player.getCountryCode()).getName();
            int position = countrySpinnerAdapter.getPosition(selectedCountry);
            if (position != -1)
            {
                countrySpinner.setSelection(position);
            }
            else
            {
                // The name is not in the list, so the spinner is locked on its default row, and
                // selectedCountry still holds the name from the code, so a save sends that country
                // unchanged.
                countrySpinner.setEnabled(false);
            }
            countryNotSet = false;
        }
        else
        {
            selectedCountry = "";
            countryNotSet = true;
        }
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                // A locked spinner shows no real choice: selectedCountry keeps the name from the code.
                if (!countrySpinner.isEnabled())
                {
                    return;
                }
                selectedCountry = countrySpinnerAdapter.getItem(position);
                countryNotSet = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
        // The text fields start from the player's stored values, not from saved state; onResume
        // may replace them afterwards.
        cityEditText.setText(player.getCity());
        addressEditText.setText(player.getAddress());
        contactNumberEditText.setText(player.getPhone());
        saveButton = view.findViewById(R.id.acc_btn_save);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // When NetworkController reports no connection, the click does nothing further
                // here.
                if (NetworkController.isConnected(true, getActivity()))
                {
                    final String city = cityEditText.getText().toString();
                    final String address = addressEditText.getText().toString();
                    final String phone = contactNumberEditText.getText().toString();
                    String passwdForAuth = currentPasswordEditText.getText().toString();
                    // Checks run in a fixed order: all four fields, then the password, then the
                    // country lookup. Each failure shows its own dialog and sends nothing, so an
                    // empty city gives the fill-all warning even when the password is also empty.
                    if (!selectedCountry.isEmpty() && !city.isEmpty() && !address.isEmpty() && !phone.isEmpty())
                    {
                        if (!passwdForAuth.isEmpty())
                        {
                            // Only the first match is used, and its enum constant name is stored
                            // as the code, so for example CountryCode.DE is stored as "DE".
                            List<CountryCode> list = CountryCode.findByName(selectedCountry);
                            if (!list.isEmpty())
                            {
                                // The shared player object is changed before the request is sent.
                                // A refused save reloads it from the server as a new object, so
                                // it is looked up again here.
                                UserProfileGlobal player = DataController.getInstance().getPlayer();
                                player.setCountryCode(list.get(0).name());
                                player.setCountryName(selectedCountry);
                                player.setCity(city);
                                player.setAddress(address);
                                player.setPhone(phone);
                                NetworkController.getNetworkController().updateProfile(player, passwdForAuth);
                                // The button is not re-enabled anywhere in this fragment, so it
                                // stays disabled after a request is sent.
                                saveButton.setEnabled(false);
                            }
                            else
                            {
                                DialogUtils.showErrorDialog(getFragmentManager(), DataController.getResources().getString(R.string.acc_msg_country_code), false);
                            }
                        }
                        else
                        {
                            DialogUtils.showWarningDialog(getFragmentManager(), DataController.getResources().getString(R.string.msg_password_empty), false);
                        }
                    }
                    else
                    {
                        DialogUtils.showWarningDialog(getFragmentManager(), DataController.getResources().getString(R.string.acc_msg_fill_all), false);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (savedInstanceState != null)
        {
            // countryKey is null when the player had no known code at save time, and the form is
            // then left with no country chosen.
            if (savedInstanceState.getString("countryKey") != null)
            {
                selectedCountry = savedInstanceState.getString("countryKey");
                int position = countrySpinnerAdapter.getPosition(selectedCountry);
                // Moves the spinner to the restored name, using the same exact-name lookup as
                // onCreateView.
                countrySpinner.setSelection(position);
                countryNotSet = false;
            }
            else
            {
                selectedCountry = "";
                countryNotSet = true;
            }
            // These are the player's stored values written by onSaveInstanceState, so text typed
            // but not saved before recreation is replaced.
            cityEditText.setText(savedInstanceState.getString("cityKey"));
            addressEditText.setText(savedInstanceState.getString("addressKey"));
            contactNumberEditText.setText(savedInstanceState.getString("contactNumberKey"));
            savedInstanceState = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // No country name is stored when the player has no known country code
        CountryCode countryCode = CountryCode.getByCode(DataController.getInstance().getPlayer().getCountryCode());
        // Every value comes from the shared player rather than from the widgets, so unsaved edits
        // are not kept across recreation.
        outState.putString("countryKey", countryCode != null ? countryCode.getName() : null);
        outState.putString("cityKey", DataController.getInstance().getPlayer().getCity());
        outState.putString("addressKey", DataController.getInstance().getPlayer().getAddress());
        outState.putString("contactNumberKey", DataController.getInstance().getPlayer().getPhone());
    }
}
