/*
 * Edits the post code of the subscriber profile and sends the changed profile to the ad server.
 * onCreate loads the profile and fills a text field with its post code. Save writes the field into
 * that same profile object and calls changeProfile on a background thread. The result is then
 * reported on the UI thread, and the screen closes only on success.
 */
package com.callator.mobile.sdk.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.callator.mobile.sdk.CallatorService;
import com.callator.mobile.sdk.model.SubscriberProfile;
import com.callator.mobile.utils.log.Logger;
import com.galsavik.join.R;

/**
 * Lets the user change the location part of the profile used for offer targeting (the post code)
 * and sends it to the ad server.
 */
public class ChangeProfileActivity extends Activity {

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, ChangeProfileActivity.class));
    }

    private EditText postCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.callator_change_profile);
        final SubscriberProfile profile = CallatorService.getProfile(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        postCode = new EditText(this);
        postCode.setHint(R.string.callator_post_code);
        postCode.setText(profile.getLocation().getPostCode());
        Button save = new Button(this);
        save.setText(R.string.callator_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile object is changed before the send, so after a failed send it already
                // holds the new post code, and a retry sends it again.
                profile.getLocation().setPostCode(postCode.getText().toString());
                save(profile);
            }
        });
        layout.addView(postCode);
        layout.addView(save);
        setContentView(layout);
    }

    private void save(final SubscriberProfile profile) {
        // changeProfile runs on a new thread so the UI thread is not blocked while it works. Each
        // tap on Save starts another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    CallatorService.changeProfile(getApplicationContext(), profile);
                    saved = true;
                } catch (Exception e) {
                    Logger.logException(e);
                    saved = false;
                }
                // A final copy is needed because the inner Runnable can capture only effectively
                // final locals.
                final boolean ok = saved;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChangeProfileActivity.this,
                                ok ? R.string.callator_profile_saved : R.string.callator_connection_error,
                                Toast.LENGTH_SHORT).show();
                        if (ok) {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }
}
