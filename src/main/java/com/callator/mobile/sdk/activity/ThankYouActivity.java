package com.callator.mobile.sdk.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.callator.mobile.sdk.fragments.survey.SurveyActionBarHelper;
import com.callator.mobile.sdk.model.survey.ui.SurveyTheme;

/**
 * The thank-you screen after a survey is submitted: the campaign's thank-you image ("image_file") under the
 * survey's header ("theme"). A tap closes it.
 */
public class ThankYouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurveyActionBarHelper.setupActionBar(this, (SurveyTheme) getIntent().getSerializableExtra("theme"));
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image_file")));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
    }
}
