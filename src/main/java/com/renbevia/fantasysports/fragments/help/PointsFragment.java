/*
 * Downloads the point systems for the selected language and lists them. onCreateView finds the
 * list view and starts the request. On success the result array is parsed into PointSystemItem
 * objects, and the positions of the first item with sport id 1 are reordered. The list is drawn
 * only when it is non-empty. Server error messages appear as a toast, while HTTP, read and parse
 * failures are only printed.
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
import com.renbevia.fantasysports.activities.PointsActivityRoot;
import com.renbevia.fantasysports.adapters.PointSystemListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.help.PointSystemItem;
import com.renbevia.fantasysports.entities.help.PositionsItem;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.utils.ResponseParser;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointsFragment extends Fragment {

    /**
     * The host activity from getContext, used for UI thread posting and toasts. The host must be a
     * PointsActivityRoot.
     */
    private PointsActivityRoot context;
    private ListView pointsListView;
    private PointSystemListAdapter pointSystemListAdapter;


    public static PointsFragment newInstance() {
        return new PointsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_child_list_framgnet, container, false);


        context = (PointsActivityRoot) getContext();
        pointsListView = (ListView) view.findViewById(R.id.help_child_list_view);
        getPointSystem();
        return view;
    }


    private void getPointSystem() {


        // Only the selected language is sent with this request.
        RestAdapter.getServiceClass(getContext()).getPointSystem(DataController.getInstance().getSelectedLanguage()).enqueue(new Callback<ResponseBody>() {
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
                            List<PointSystemItem> pointSystemItemList = ResponseParser.getInstance().convertPointSystem(String.valueOf(root));

                            // Sorting happens in place on the parsed items before drawing, so the
                            // adapter sees the positions already ordered.
                            sortItemsInList(pointSystemItemList);

                            initInfo(pointSystemItemList);
                        } else {
                            final String errorMessage = errObj.optString("errorMessage");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Parse and read errors leave the list unchanged and show the user
                        // nothing.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("getPointSystem Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("getPointSystem Failure  error:" + t.getMessage());
            }
        });
    }

    /**
     * Sorts only the first item whose sport id is 1 and then stops. Items with any other sport id
     * keep the order the parser produced.
     */
    private void sortItemsInList(List<PointSystemItem> pointSystemItemList) {
        for (PointSystemItem item : pointSystemItemList) {
            if (item.getSportId() == 1) {
                // Orders positions by where their abbreviation appears in the sequence
                Collections.sort(item.getPositions(), new Comparator<PositionsItem>() {
                    @Override
                    public int compare(PositionsItem t1, PositionsItem t2) {

                        String positionOrder = "GKDFMFFW";
                        // Example: GK is at index 0, DF at 2, MF at 4 and FW at 6, so these sort
                        // as GK, DF, MF, FW. An abbreviation that is not found gives -1 and sorts
                        // before all of them.
                        return positionOrder.indexOf(t1.getAbbrevation()) - positionOrder.indexOf(t2.getAbbrevation());
                    }
                });

                break;
            }
        }
    }

    private void initInfo(List<PointSystemItem> pointSystemItemList) {
        // A null or empty list leaves any earlier list on screen.
        if (pointSystemItemList != null && pointSystemItemList.size() > 0) {
            drawPointItemList(pointSystemItemList);
        }
    }

    private void drawPointItemList(List<PointSystemItem> pointSystemItemList) {
        if (pointSystemListAdapter == null)
            pointSystemListAdapter = new PointSystemListAdapter(pointSystemItemList, getContext());
        else
            pointSystemListAdapter.setPointSystemItemList(pointSystemItemList);


        // The adapter is set on every draw, so a reused adapter with a new list is rebound as
        // well.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pointsListView.setAdapter(pointSystemListAdapter);
                pointSystemListAdapter.notifyDataSetChanged();

            }
        });
    }
}
