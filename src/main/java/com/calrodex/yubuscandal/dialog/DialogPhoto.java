package com.calrodex.yubuscandal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.ImageResizeUtils;
import com.calrodex.yubuscandal.common.Util;

import java.io.File;
import java.io.IOException;

/**
 * Lets the user pick where a photo comes from. getType() is "camera" or "album" after those
 * choices, and "reset" after the reset choice, which shows only when isReset is true.
 */
public class DialogPhoto extends Dialog {

    private boolean isReset;
    private String type = "";

    public DialogPhoto(Context context, boolean isReset) {
        super(context);
        this.isReset = isReset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo);

        choice(R.id.txt_photo_camera, "camera");
        choice(R.id.txt_photo_album, "album");
        choice(R.id.txt_photo_reset, "reset");
        findViewById(R.id.txt_photo_reset).setVisibility(isReset ? View.VISIBLE : View.GONE);
    }

    private void choice(int id, final String choice) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = choice;
                dismiss();
            }
        });
    }

    public String getType() {
        return type;
    }

    /**
     * Opens the chosen source for activity's result, as EditActivity does: the camera (2222),
     * writing to a new file that is returned, or the album (1111).
     */
    public File startChosen(Activity activity) throws IOException {
        if (type.equals("camera")) {
            File file = Util.createImageFile();
            Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, "com.calrodex.yubuscandal.provider", file)
                    : Uri.fromFile(file);
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoURI), 2222);
            return file;
        }
        if (type.equals("album")) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType(MediaStore.Images.Media.CONTENT_TYPE), 1111);
        }
        return null;
    }

    /**
     * The photo that startChosen's request brought back, resized as EditActivity does: cameraFile
     * for the camera (2222) or a copy of the album's pick (1111); null for any other result.
     */
    public static File chosenFile(Context context, int requestCode, int resultCode, Intent data, File cameraFile) {
        if (resultCode != Activity.RESULT_OK || (requestCode != 2222 && (requestCode != 1111 || data == null))) {
            return null;
        }
        File file = requestCode == 2222 ? cameraFile : Util.getImageFile(context, data.getData());
        ImageResizeUtils.resizeFile(file, file, 1280, requestCode == 2222);
        return file;
    }
}
