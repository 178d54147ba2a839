/*
 * When run, shows a toast whose custom layout displays the stored message; message and duration
 * are fixed at construction, and duration is passed unchanged to Toast.setDuration.
 */
package com.calmetra.wmc.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

final class TransientToast implements Runnable {

    final String message;
    final int duration;

    TransientToast(final String message, final int duration) {
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        LayoutInflater inflater = (LayoutInflater) COMLibApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.transient_notification, null);

        TextView text = layout.findViewById(R.id.message);
        text.setText(message);

        // Creating a Toast needs a Looper on the current thread, so run this on the main thread or
        // another looper thread.
        Toast toast = new Toast(COMLibApp.getContext());
        toast.setView(layout);
        toast.setDuration(duration);
        toast.show();
    }
}
