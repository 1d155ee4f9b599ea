/*
 * Shows a dialog with no title, built from the alert_change_pics_bg layout. A tap anywhere on that
 * layout's root closes the dialog and starts AlbumCoverOptionActivity for a result, and request
 * code REQ_PICK_PICTURE comes back to the host activity.
 */
package cn.talvozo.android.parent.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.activity.AlbumCoverOptionActivity;
import cn.talvozo.android.parent.entity.Constant;

public class ChangePicsBgDlgFragment extends DialogFragment implements View.OnClickListener {

	public static final String TAG = ChangePicsBgDlgFragment.class.getSimpleName();

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		// Inflating against a throwaway FrameLayout with attachToRoot false gives the root
		// resolved layout params without adding it to any parent; the dialog becomes its parent at
		// setView.
		View root = layoutInflater.inflate(R.layout.alert_change_pics_bg, new FrameLayout(getActivity()), false);
		root.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
		AlertDialog dialog = builder.create();
		// This is requested before the dialog is shown, which requestWindowFeature requires.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setView(root);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the next screen starts, so it is not left showing behind
		// it.
		dismiss();
		Intent intent = new Intent(getActivity(), AlbumCoverOptionActivity.class);
		// Started from the host activity rather than this fragment, so the activity's
		// onActivityResult receives request code REQ_PICK_PICTURE.
		getActivity().startActivityForResult(intent, Constant.REQ_PICK_PICTURE);
	}

}
