// Stand-in for the image picker library the questionnaire uses (com.bokecc.questionnaire.picker.
// ImagePicker). The picker screen is not rebuilt: forResult asks the system for a picture of the
// chosen types, and obtainResult reads the picked pictures from the answer.
package com.bokecc.questionnaire.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.bokecc.questionnaire.imagepicker.engine.ImageEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Keeps only the chosen MIME types and the maximum count, then asks the system for content with
 * ACTION_GET_CONTENT and reads the picked URIs back from ClipData or getData. In this stub,
 * countable, restrictOrientation, thumbnailScale and imageEngine keep nothing, and no picker
 * screen of its own opens.
 */
public class ImagePicker {

    private final Activity activity;
    private Set<MimeType> types;
    private int maxSelectable = 1;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker from(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker choose(Set<MimeType> types) {
        this.types = types;
        return this;
    }

    public ImagePicker countable(boolean countable) {
        return this;
    }

    public ImagePicker maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public ImagePicker restrictOrientation(int orientation) {
        return this;
    }

    public ImagePicker thumbnailScale(float scale) {
        return this;
    }

    public ImagePicker imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(types != null && types.size() == 1 ? types.iterator().next().type : "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
