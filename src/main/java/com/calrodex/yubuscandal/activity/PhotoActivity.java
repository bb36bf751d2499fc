/*
 * Loads the image at the "url" intent extra into img_photo with Glide; ProfileActivity opens this
 * screen for profile and background photos.
 */
package com.calrodex.yubuscandal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrodex.yubuscandal.R;

public class PhotoActivity extends AppCompatActivity {

    private Intent getIntent;
    private String url;
    private ImageView imgPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        getIntent = getIntent();
        url = getIntent.getStringExtra("url");
        imgPhoto = findViewById(R.id.img_photo);

        // Glide.with(this) ties the load to this activity's lifecycle, so the request stops when
        // the activity is destroyed.
        Glide.with(this).load(url).into(imgPhoto);
    }
}
