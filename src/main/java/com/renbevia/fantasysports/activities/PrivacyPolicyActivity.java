/*
 * Fetches the privacy-policy page from a CMS through Retrofit over an OkHttp client with a disk
 * cache, converts its HTML to styled text and shows it in a TextView with clickable links.
 * onCreate loads NetworkConstants from DataController before getTerms runs, because getTerms takes
 * the base URL and every request argument from them. A network interceptor rewrites each
 * response's Cache-Control header according to connectivity, so responses get stored in the cache.
 * The progress bar is shown when the request starts and hidden on successful conversion, on a
 * caught exception, or on a transport failure.
 */
package com.renbevia.fantasysports.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.entities.CMSItem;
import com.renbevia.fantasysports.entities.NetworkConstants;
import com.renbevia.fantasysports.interfaces.ITermsAndConditionsGetter;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LogUtils;
import com.rey.material.app.ToolbarManager;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import retrofit.JacksonConverterFactory;
import retrofit.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrivacyPolicyActivity extends AppCompatActivity {
    /**
     * Log tag used by the request callbacks.
     */
    public static final String TAG = PrivacyPolicyActivity.class.getSimpleName();

    private TextView mContentTextView;
    private ProgressBar mProgressBar;
    /**
     * Set in onCreate; supplies the CMS host and every argument passed to getTermsJson.
     */
    private NetworkConstants constants;
    /**
     * Response.Builder.header replaces any Cache-Control value the server sent, so the cache rules
     * come from this interceptor rather than from the server.
     */
    private final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            // Connectivity is checked when each response arrives, not when the request is built.
            if (NetworkController.isConnected(getApplicationContext())) {
                // 60 × 60 × 24 × 7 = 604800 seconds.
                int maxAge = 60 * 60 * 24 * 7; // read from cache for 1 week
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge) // Update responses for 1 Week
                        .build();
            } else {
                // 60 × 60 × 24 × 28 = 2419200 seconds.
                int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale) // but serve it
                        .build();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);

        mContentTextView = findViewById(R.id.activity_terms_and_conditions_content_tv);
        mProgressBar = findViewById(R.id.activity_terms_and_conditions_progressbar);
        // Without LinkMovementMethod, the link spans that Html.fromHtml creates would show but not
        // respond to taps.
        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Must run before getTerms, which dereferences constants.
        constants = DataController.getInstance().getConstants();
        initToolbar();
        getTerms();

    }

    /**
     * Sets up the window, the back navigation and the title. This method never calls
     * setSupportActionBar, so ab is whatever action bar the theme provides, and the null check
     * skips the title and up button when there is none.
     */
    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.custom_toolbar);
        // The cast requires the toolbar's parent in this layout to be a RelativeLayout; another
        // parent type would throw ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        } else {
            lp.setMargins(0, 0, 0, 0);
        }

        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toolbar_color));

        toolbar.setLayoutParams(lp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDefaultDisplayHomeAsUpEnabled(true);
            ab.setTitle(getResources().getString(R.string.privacy_policy));
        }
        final ToolbarManager mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, (DrawerLayout) findViewById(R.id.main_dl)) {
            public void onNavigationClick() {
                onBackPressed();
            }

            @Override
            public boolean isBackState() {
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }

        });
        // The back arrow is set after the navigation manager is attached.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    }

    /**
     * Builds a new client and cache on each call. The request is enqueued, so results arrive in
     * the callbacks below, not in this method.
     */
    private void getTerms() {
        OkHttpClient client = new OkHttpClient();
        // Added as a network interceptor, so the rewritten header is on the response before the
        // cache decides whether to store it.
        client.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);

        // Responses are stored under a "responses" folder inside the app's cache directory.
        File cacheDirectory = new File(getCacheDir(), "responses");
        // 1024 × 1024 = 1048576 bytes.
        int cacheSize = 1024 * 1024; // 1 MiB
        Cache cache = new Cache(cacheDirectory, cacheSize);

        client.setCache(cache);
        // The Jackson converter maps the JSON body into a CMSItem.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(constants.getCmsHost())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(client)
                .build();
        // Shown before the call is enqueued; the branches below hide it.
        mProgressBar.setVisibility(View.VISIBLE);
        // The five constants are passed unchanged to ITermsAndConditionsGetter.getTermsJson, which
        // defines how they form the request.
        retrofit.create(ITermsAndConditionsGetter.class)
                .getTermsJson(constants.getCmsBaseHost(), constants.getCmsSsl(), constants.getLanguage(), constants.getCmsJson(), constants.getCmsSlugPrivacyPolicy())
                .enqueue(new retrofit.Callback<CMSItem>() {
                    @Override
                    public void onResponse(final retrofit.Response<CMSItem> response, Retrofit retrofit) {
                        // A null response is only logged; the progress bar stays visible and no
                        // dialog is shown.
                        if (response == null) LogUtils.e(TAG, "policy response is null");
                        else {
                            LogUtils.v(TAG, "policy response received");
                            try {

                                // The content is read here, on the callback thread, before
                                // subscribeOn applies. A null body or page throws here and is
                                // caught below, where the bar is hidden and a warning shown. Because
                                // map comes after observeOn, Html.fromHtml runs on the main
                                // thread.
                                Observable.just(response.body().getPage().getContent())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map(new Func1<String, Spanned>() {

                                            @Override
                                            public Spanned call(String s) {
                                                // Converts the page HTML to a Spanned whose anchor
                                                // tags become link spans.
                                                return Html.fromHtml(s);
                                            }
                                        })
                                        .subscribe(new Observer<Spanned>() {
                                            @Override
                                            public void onCompleted() {
                                                // Only onCompleted hides the bar; onError below
                                                // leaves it showing.
                                                mProgressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                                // Conversion errors are only logged; the user gets
                                                // no dialog.
                                                LogUtils.e(TAG, "Error while converting \"terms and conditions\" to java.text.Spanned: " + e.getMessage());
                                            }

                                            @Override
                                            public void onNext(Spanned spanned) {
                                                // Runs on the main thread because observeOn comes
                                                // before map and subscribe.
                                                mContentTextView.setText(spanned);
                                            }
                                        });
                            } catch (Exception e) {
                                // Catches exceptions thrown while building the chain, such as a
                                // null body or page, and then gives the same feedback as
                                // onFailure.
                                e.printStackTrace();
                                mProgressBar.setVisibility(View.GONE);
                                DialogUtils.showWarningDialog(getSupportFragmentManager(), getString(R.string.service_fault), false);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Called when the call itself fails, as opposed to a response arriving
                        // with no usable content.
                        LogUtils.e(TAG, "Couldn't get policy JSON:" + t.getMessage());
                        mProgressBar.setVisibility(View.GONE);
                        DialogUtils.showWarningDialog(getSupportFragmentManager(), getString(R.string.service_fault), false);
                    }
                });
    }
}
