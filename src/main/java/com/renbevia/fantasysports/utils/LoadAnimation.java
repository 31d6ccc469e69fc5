/*
 * Runs a loading indicator inside a given view group: it spins the anim_img image forever and
 * cycles the loading text through three strings from a background task. The task reference and its
 * stop flag are static, so all instances share one text cycler. Creating an instance or calling
 * reStartAnimation cancels the previous task. endAnimation asks the running task to stop at its
 * next check.
 */
package com.renbevia.fantasysports.utils;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.fantasysports.R;

public class LoadAnimation {
    private final int ANIM_DURATION = 1000;
    private View animContainer;
    private static ShowLoading textAnimation;
    private TextView loadingTextview;
    private static boolean needToEndLoading;

    public LoadAnimation(ViewGroup view) {

        view.getContext();
        // One full turn about the image centre every 1400 ms, linear so the speed stays even,
        // repeating without end.
        RotateAnimation slide = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        slide.setInterpolator(new LinearInterpolator());
        slide.setDuration(1400);
        slide.setRepeatCount(Animation.INFINITE);
        slide.setFillAfter(true);
        ImageView icon = view.findViewById(R.id.anim_img);
        loadingTextview = view.findViewById(R.id.loading_text_view);
        // fetch the image view and start the slide animation
        icon.startAnimation(slide);
        if (textAnimation != null) {
            textAnimation.cancel(true);
        }
        needToEndLoading = false;
        textAnimation = new ShowLoading();
        textAnimation.execute();
    }

    public static void endAnimation() {
        needToEndLoading = true;
    }

    public void reStartAnimation() {
        if (textAnimation != null) {
            textAnimation.cancel(true);
        }
        needToEndLoading = false;
        textAnimation = new ShowLoading();
        textAnimation.execute();
    }

    private class ShowLoading extends AsyncTask<Void, Integer, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            // i rises once every 800 ms. The loop test ends it only if i wraps round to -1 after
            // overflow, so it exits through the flag or an interrupt.
            for (int i = 0; i != -1; i++) {
                publishProgress(i);
                try {
                    if (needToEndLoading) {
                        // The flag is reset on exit so that it does not stop the next task at
                        // once.
                        needToEndLoading = false;
                        return null;
                    }
                    Thread.sleep(800);

                } catch (InterruptedException e) {
                    // cancel(true) from a newer animation: this loop ends and frees the executor.
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // For example, progress 0, 1, 2, 3 shows loading_1, loading_2, loading_3, then
            // loading_1 again.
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
