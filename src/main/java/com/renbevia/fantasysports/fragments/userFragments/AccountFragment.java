/*
 * Shows the player's read-only account data as title and value rows in a list. onCreateView finds
 * the ListView and calls initInfo, which builds a fresh list of two-element arrays from the shared
 * player held by DataController and passes it to AccountDataListAdapter. Because initInfo is
 * public and reuses the adapter, calling it again after the player changes rebuilds the rows in
 * place.
 */
package com.renbevia.fantasysports.fragments.userFragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.AccountDataListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends Fragment
{

    private ListView               dataItemsListView;
    private AccountDataListAdapter accountDataListAdapter;
    /**
     * Each entry is {title, value}, with the title taken from string resources; a value may be
     * null when the player lacks it.
     */
    private List<String[]>   dataList;


    public static AccountFragment newInstance()
    {
        AccountFragment accountFragment = new AccountFragment();
        return accountFragment;
    }

    public AccountFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_account, container, false);
        dataItemsListView = view.findViewById(R.id.account_list_view);
        initInfo();
        return view;
    }

    public void initInfo()
    {
        UserProfileGlobal player = DataController.getInstance().getPlayer();
        Resources resources = getResources();
        dataList = new ArrayList<String[]>();
        dataList.add(createListItemData(resources.getString(R.string.acc_id), DataController.getInstance().getPlayer().getId()));
        dataList.add(createListItemData(resources.getString(R.string.acc_username), player.getUsername()));
        dataList.add(createListItemData(resources.getString(R.string.acc_firstname), player.getFirstName()));
        dataList.add(createListItemData(resources.getString(R.string.acc_lastname), player.getLastName()));
        // The birth date row is added only when a date exists, so the list has six or seven rows.
        String birthdate = player.getBirthDate();
        if (birthdate != null)
        {
            dataList.add(createListItemData(resources.getString(R.string.acc_birthdate), birthdate));
        }

        // Gender defaults to male; only "F" or "f" shows female, so a null or any other value is
        // shown as male.
        String gender = resources.getString(R.string.male);
        if (player.getGender() != null && player.getGender().equalsIgnoreCase("F"))
        {
            gender = resources.getString(R.string.female);
        }
        dataList.add(createListItemData(resources.getString(R.string.acc_gender), gender));
        dataList.add(createListItemData(resources.getString(R.string.acc_email), player.getEmail()));
        if (dataList != null && dataList.size() > 0)
        {
            drawAccountDataItemsList();
        }
    }

    private void drawAccountDataItemsList()
    {
        // The adapter is created on the first call only; later calls hand the new list to the same
        // adapter through setDataList.
        if (accountDataListAdapter == null)
        {
            accountDataListAdapter = new AccountDataListAdapter(dataList, getActivity());
        }
        else
        {
            accountDataListAdapter.setDataList(dataList);
        }

        dataItemsListView.setAdapter(accountDataListAdapter);
        accountDataListAdapter.notifyDataSetChanged();
    }

    /**
     * Index 0 holds the title and index 1 the value; the adapter reads rows in this layout.
     */
    private String[] createListItemData(String title, String value)
    {
        String[] data = new String[2];
        data[0] = title;
        data[1] = value;
        return data;
    }
}
