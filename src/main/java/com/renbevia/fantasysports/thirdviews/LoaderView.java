/*
 * Shows a loading indicator, a spinning image with a text cycling through three strings, between
 * start() and end(). If a content view was set, start() shows the indicator and hides that view,
 * and end() does the reverse. An AsyncTask counts on a background thread and sets the text on the
 * UI thread. Its reference and its stop flag are static, so all LoaderView instances share them.
 */
package com.renbevia.fantasysports.thirdviews;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.fantasysports.R;

public class LoaderView extends RelativeLayout {

    private final int CHANGE_TIME = 1000;
    private ImageView animImg;
    private final RotateAnimation rotateAnim;
    private final Context context;
    private View animContent;
    private final TextView loadingTextview;
    /**
     * Static, so a start() on any LoaderView replaces this, and end() cancels the task from the
     * most recent start().
     */
    private static ShowLoading textAnimation;
    private View viewContent;
    private boolean isStarted;
    private static boolean needToEndLoading;


    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        animContent = layoutInflater.inflate(R.layout.loader, this, true);
        animImg = (ImageView) animContent.findViewById(R.id.anim_img);
        loadingTextview = (TextView) animContent.findViewById(R.id.loading_text_view);

        // One full turn every 1400 ms about the image centre, at constant speed, repeating until
        // clearAnimation in end().
        rotateAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(1400);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(true);
    }

    public void setHideViewAfterLoader(View view) {
        viewContent = view;
    }

    public void start() {
        isStarted = true;
        // Cleared before the new task runs, so that its loop does not exit at once after an
        // earlier end().
        needToEndLoading=false;
        // end() hid the loader; with no content view, nothing else shows it again.
        animContent.setVisibility(VISIBLE);
        textAnimation = new ShowLoading();
        textAnimation.execute();
        animImg.startAnimation(rotateAnim);
        showContentOrLoadingIndicator();
    }

    public void end() {
        isStarted = false;
        animContent.setVisibility(GONE);
        // The loop exits on this flag or on cancel(true); a start() right after this clears the
        // flag again, so only the cancel stops the old loop then.
        needToEndLoading=true;
        textAnimation.cancel(true);
        animImg.clearAnimation();
        showContentOrLoadingIndicator();
    }

    private void showContentOrLoadingIndicator() {
        if (viewContent == null) return;
        // Example: after start() the indicator is VISIBLE and the content GONE; after end() the
        // content is VISIBLE and the indicator GONE.
        View viewFirst = isStarted ? animContent : viewContent;
        View viewSecond = isStarted ? viewContent : animContent;
        viewFirst.setVisibility(VISIBLE);
        viewSecond.setVisibility(GONE);
    }

    private class ShowLoading extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            // Publishes a rising counter every 800 ms until end() sets the flag or cancels it.
            while (!needToEndLoading && !isCancelled()) {
                publishProgress(i);
                try {
                    // cancel(true) interrupts this sleep; the exception is caught, i still rises,
                    // and the loop test then sees isCancelled() and exits.
                    Thread.sleep(800);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // The counter moves on every 800 ms, so 0, 1, 2, 3 give loading_1, loading_2,
            // loading_3, loading_1, and a full cycle takes 2.4 s.
            if (values[0] % 3 == 0) {
                loadingTextview.setText(R.string.loading_1);
            } else if (values[0] % 3 == 1) {
                loadingTextview.setText(R.string.loading_2);
            } else if (values[0] % 3 == 2) {
                loadingTextview.setText(R.string.loading_3);
            }

        }
    }

}
