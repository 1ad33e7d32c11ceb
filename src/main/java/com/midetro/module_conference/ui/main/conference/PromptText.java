/*
 * Shows a prompt for a limited time. Each addTime call replaces the text and adds to a shared
 * budget of seconds. The first call starts a one-second timer that spends the budget and hides the
 * view at zero. The timer keeps running while the view is hidden, so a later call shows it again
 * on the next tick. destroy stops the timer.
 */
package com.midetro.module_conference.ui.main.conference;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

public class PromptText extends AppCompatTextView {

    public PromptText(Context context) {
        this(context, null);
    }

    private boolean isFirst = true;
    private int totalShowTime=0;

    public PromptText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTime(String text) {
        // Seconds add up: two quick calls give 10, so the view stays visible for about ten ticks.
        totalShowTime += 5;
        setText(text);
        // isFirst is never reset, so a call after destroy does not start the timer again.
        if (isFirst) {
            countDownTimer.start();
            isFirst = false;
        }
    }

    // Ticks once a second; the text stays visible while show time is left.
    private CountDownTimer countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (totalShowTime > 0) {
                totalShowTime--;
                setVisibility(VISIBLE);
            } else {
                setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onFinish() {

        }
    };

    public void destroy(){
        if (countDownTimer!=null){
            countDownTimer.cancel();
            Log.e("tagg","CountDownTimer cancel called!!!");
        }
    }
}
