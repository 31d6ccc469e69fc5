/*
 * Downloads the glossary for the current site and language and shows it as a list. onCreateView
 * finds the list view and starts the request. The callback turns the result array into
 * GlossariesItem objects and passes them to initInfo, which draws them only when there is at least
 * one. Server-reported errors appear as a toast, while HTTP, read and parse failures are only
 * printed.
 */
package com.renbevia.fantasysports.fragments.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.GlossariesActivityRoot;
import com.renbevia.fantasysports.adapters.GlossariesListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.help.GlossariesItem;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.utils.ResponseParser;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlossariesFragment extends Fragment {


    private ListView glossariesListView;
    /**
     * The host activity, cast from getContext. It is used to post list and toast updates to the UI
     * thread.
     */
    private GlossariesActivityRoot context;
    /**
     * Created on the first non-empty response and reused afterwards with each new list.
     */
    private GlossariesListAdapter glossaryListAdapter;


    public static GlossariesFragment newInstance() {
        return new GlossariesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_child_list_framgnet, container, false);

        // The host must be a GlossariesActivityRoot; any other context fails this cast.
        context = (GlossariesActivityRoot) getContext();
        glossariesListView = (ListView) view.findViewById(R.id.help_child_list_view);
        getGlossaries();

        return view;
    }

    private void getGlossaries() {
        // The site id comes from the main section of the app config. Without that section no
        // request is made and the list stays empty.
        AppConfig.MainConfig mainConfig = DataController.getInstance().getAppConfig().getMain();
        if (mainConfig == null) {
            return;
        }

        int siteId = mainConfig.getSiteId();


        RestAdapter.getServiceClass(getContext()).getGlossaries(DataController.getInstance().getSelectedLanguage(), siteId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) {
                            return;
                        }
                        JSONObject errObj = new JSONObject(body.string());
                        // An absent or null errorMessage means success. The result array is turned
                        // back into text because the parser takes a JSON string.
                        if (errObj.isNull("errorMessage")) {
                            JSONArray root = errObj.getJSONArray("result");
                            initInfo(ResponseParser.getInstance().convertGlossariesList(String.valueOf(root)));
                        } else {
                            // The toast is posted to the UI thread through the host activity.
                            final String errorMessage = errObj.optString("errorMessage");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Parse and read errors are only printed: the user sees no message and the
                        // list is left unchanged.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Glossary Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Glossary Failure  error:" + t.getMessage());
            }
        });
    }

    private void initInfo(List<GlossariesItem> glossariesItemList) {
        // A null or empty list leaves whatever was shown before.
        if (glossariesItemList != null && glossariesItemList.size() > 0) {
            drawgGlossariesItemList(glossariesItemList);
        }
    }

    private void drawgGlossariesItemList(List<GlossariesItem> glossariesItemList) {
        if (glossaryListAdapter == null)
            glossaryListAdapter = new GlossariesListAdapter(glossariesItemList, getContext());
        else
            glossaryListAdapter.setQuestionsList(glossariesItemList);


        // setAdapter runs on every update, even when the adapter already exists, so the list view
        // is rebound after setQuestionsList.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                glossariesListView.setAdapter(glossaryListAdapter);
                glossaryListAdapter.notifyDataSetChanged();

            }
        });

    }
}
