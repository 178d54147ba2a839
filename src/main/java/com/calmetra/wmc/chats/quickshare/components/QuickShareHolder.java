/*
 * Groups what one quick share run needs: a countdown timer, an intent with its request code, the
 * hosting frame layout, an anchor view and a content view. Values are set only by the constructor
 * and read through getters; nothing here starts or cancels the timer.
 */
package com.calmetra.wmc.chats.quickshare.components;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds all the information needed in order to effectively control a Quick share process.
 */
public class QuickShareHolder
{
    private CountDownTimer timer;

    private Intent intent;

    private int code;

    private FrameLayout frame;

    private View anchor;

    private View content;

    /**
     * requestCode is stored as code; no argument is checked, so any may be null.
     */
    public QuickShareHolder(CountDownTimer timer, Intent intent, int requestCode, FrameLayout frameLayout, View anchor,
            View content)
    {
        this.timer = timer;
        this.intent = intent;
        this.code = requestCode;
        this.frame = frameLayout;
        this.anchor = anchor;
        this.content = content;
    }

    public View getContent()
    {
        return this.content;
    }

    public FrameLayout getFrame()
    {
        return this.frame;
    }

    public CountDownTimer getTimer()
    {
        return this.timer;
    }

    public View getAnchor()
    {
        return this.anchor;
    }

    public int getCode()
    {
        return code;
    }

    public Intent getIntent()
    {
        return intent;
    }
}
