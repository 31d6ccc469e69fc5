/*
 * Shows the site's FAQ on a screen whose drawer is locked shut and whose toolbar arrow closes it.
 * onCreate builds the toolbar, then getQuestions asks the REST service for the FAQ of the selected
 * language and site id. A reply without an errorMessage is turned by ResponseParser into
 * QuestionItems, which initInfo puts into the list through one reused QuestionListAdapter. A reply
 * with an errorMessage is shown as a toast. Failed calls and unreadable replies are only logged,
 * so the list stays as it was.
 */
package com.renbevia.fantasysports.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.QuestionListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.QuestionItem;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.utils.ResponseParser;
import com.rey.material.app.ToolbarManager;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * FAQ screen: the questions of the configured site in the selected language, each shown with its
 * answer.
 */
public class FAQActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private ToolbarManager mToolbarManager;
    private ListView questionsListView;
    private QuestionListAdapter questionListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_main);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.main_dl);
        // Locking the drawer closed keeps it from being swiped open here; the DrawerLayout is
        // still passed to the navigation manager below.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getResources().getString(R.string.faq_title));

        // The ToolbarManager drives the navigation icon, and the navigation manager set on it
        // decides whether that icon acts as back or as drawer toggle.
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, drawerLayout) {
            @Override
            public void onNavigationClick() {
                // The navigation icon acts as back and closes the screen without touching the
                // drawer.
                finish();
            }

            @Override
            public boolean isBackState() {
                // Any toolbar group other than the main one also counts as a back state.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                // The icon follows the drawer's sliding progress only while the main group is
                // shown.
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });
        // Group changes reach onToolbarGroupChanged, which refreshes the icon state.
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        questionsListView = (ListView) findViewById(R.id.help_child_list_view);
        // The request runs in the background, and the list is filled only when the reply arrives.
        getQuestions();
    }

    private void getQuestions() {
        AppConfig.MainConfig main = DataController.getInstance().getAppConfig().getMain();
        // Without a main config there is no site id, so nothing is requested.
        if (main == null) {
            return;
        }
        RestAdapter.getServiceClass(this).getFAQ(DataController.getInstance().getSelectedLanguage(), main.getSiteId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A non-2xx status skips parsing and only prints the error body.
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) {
                            return;
                        }
                        // body.string() reads the whole stream, so it can be read once; an
                        // IOException from the read lands in the catch below.
                        JSONObject jsonObject = new JSONObject(body.string());
                        // isNull is true both when errorMessage is missing and when it is JSON
                        // null, so either case counts as success.
                        if (jsonObject.isNull("errorMessage")) {
                            JSONArray array = jsonObject.getJSONArray("result");
                            // The array is turned back into text because convertFaqQuestions takes
                            // a JSON string.
                            initInfo(ResponseParser.getInstance().convertFaqQuestions(String.valueOf(array)));
                        } else {
                            // optString returns the value as text, so a message string is shown as
                            // it came.
                            final String errorMessage = jsonObject.optString("errorMessage");
                            // runOnUiThread runs the toast on the UI thread, at once if the
                            // callback is already there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FAQActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Bad JSON, such as a missing result array, ends here and leaves the list
                        // unchanged.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("FAQ Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                System.out.println("FAQ Failure  error:" + t.getMessage());
            }
        });
    }

    private void initInfo(List<QuestionItem> questions) {
        // A null or empty list leaves the screen as it was.
        if (questions == null || questions.isEmpty()) {
            return;
        }
        // The adapter is built with the first data and reused after that, with only its list
        // swapped.
        if (questionListAdapter == null) {
            questionListAdapter = new QuestionListAdapter(questions, this);
        } else {
            questionListAdapter.setQuestionsList(questions);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setAdapter attaches the adapter on the first fill, and notifyDataSetChanged
                // redraws the rows when a later reply swaps the list.
                questionsListView.setAdapter(questionListAdapter);
                questionListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int newGroupId) {
        // Recomputes the navigation icon state, since isBackState depends on the current toolbar
        // group.
        mToolbarManager.notifyNavigationStateChanged();
    }
}
