/*
 * Acts as a screen with no layout of its own: it opens the system image picker, copies the chosen
 * picture's uri into its own result and finishes.
 */
package cn.talvozo.android.parent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.talvozo.android.parent.entity.Constant;

/**
 * Lets the user choose a picture for the talks page's cover; returns it as "key_string" (its
 * uri), or RESULT_CANCELED when none is chosen.
 */
public class AlbumCoverOptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation launches the picker. After a recreation the picker's result is
        // still delivered, so launching again would open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, Constant.REQ_PICK_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQ_PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            Intent result = new Intent();
            result.putExtra(Constant.KEY_STRING, uri.toString());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes on every result; an unrelated request code is reported as canceled.
        finish();
    }
}
