/*
 * Loads the rules list from the server for the selected language and the configured site, and
 * shows it in a ListView. onCreateView inflates the layout and starts getRules at once, and
 * getRules does nothing when the app config has no main section. The asynchronous callback parses
 * the JSON body, converts the result array through ResponseParser into GlossariesItem objects and
 * passes them to initInfo, which draws only a non-empty list. drawRulesList keeps one adapter
 * across loads and binds it on the UI thread through the hosting RulesActivityRoot.
 */
package com.renbevia.fantasysports.fragments.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.RulesActivityRoot;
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

public class RulesFragment extends Fragment {

    /**
     * Host activity, cast from getContext in onCreateView; the network callback uses it to post
     * work to the UI thread and as the toast context.
     */
    private RulesActivityRoot context;
    private ListView rulesListView;
    /**
     * Created on the first non-empty load and only given a new list on later loads.
     */
    private GlossariesListAdapter rulesListAdapter;

    public static RulesFragment newInstance() {
        return new RulesFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_child_list_framgnet, container, false);
        context = (RulesActivityRoot) getContext();
        rulesListView = view.findViewById(R.id.help_child_list_view);
        getRules();
        return view;
    }

    /**
     * Requests rules for the language chosen in DataController and the site id from the app
     * config's main section, using Retrofit's asynchronous enqueue. Non-2xx responses and
     * transport failures are only printed to standard output, so the list stays as it was.
     */
    private void getRules() {
        AppConfig.MainConfig main = DataController.getInstance().getAppConfig().getMain();
        if (main == null) {
            return;
        }
        int siteId = main.getSiteId();
        RestAdapter.getServiceClass(getContext()).getRules(DataController.getInstance().getSelectedLanguage(), siteId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody resultBody = response.body();
                        // A successful response with no body ends here without touching the list.
                        if (resultBody == null) {
                            return;
                        }
                        // string() reads the whole body and can throw IOException, which is caught
                        // below together with JSON errors.
                        JSONObject jsonObject = new JSONObject(resultBody.string());
                        // "result" is parsed only when "errorMessage" is absent or JSON null.
                        // Otherwise the server's errorMessage is shown in a toast.
                        if (jsonObject.isNull("errorMessage")) {
                            // getJSONArray throws JSONException when result is missing or not an
                            // array; that exception is caught and printed, and nothing is drawn.
                            JSONArray array = jsonObject.getJSONArray("result");
                            // The array is turned back into JSON text because the parser takes a
                            // string.
                            initInfo(ResponseParser.getInstance().convertGlossariesList(String.valueOf(array)));
                        } else {
                            final String errorMessage = jsonObject.optString("errorMessage");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Rules Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                System.out.println("Rules Failure  error:" + t.getMessage());
            }
        });

    }

    /**
     * A null or empty result leaves any list already shown in place.
     */
    private void initInfo(List<GlossariesItem> glossariesList) {
        if (glossariesList != null && glossariesList.size() > 0) {
            drawRulesList(glossariesList);
        }
    }

    /**
     * Swapping the list on the existing adapter, instead of building a new one, keeps a single
     * adapter bound to the ListView across reloads.
     */
    private void drawRulesList(List<GlossariesItem> rulesList) {
        if (rulesListAdapter == null) {
            rulesListAdapter = new GlossariesListAdapter(rulesList, getContext());
        } else {
            rulesListAdapter.setQuestionsList(rulesList);
        }
                // Binding and notifying are posted to the UI thread because this method is reached
                // from the network callback.
                context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rulesListView.setAdapter(rulesListAdapter);
                rulesListAdapter.notifyDataSetChanged();
            }
        });

    }

}
