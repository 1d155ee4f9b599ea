/*
 * Shows one image full screen: newInstance puts the url into the fragment arguments, onCreateView
 * builds a plain ImageView, and onViewCreated loads the url into it with Glide.
 */
package cn.talvozo.android.parent.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvozo.android.parent.R;

import com.bumptech.glide.Glide;

/**
 * One page of the image browser: the picture at the given url, fitted to the screen.
 */
public class ImageDetailFragment extends Fragment {

    private static final String KEY_URL = "url";

    /**
     * The url goes in the arguments rather than a field, so the framework restores it when it
     * recreates the fragment.
     */
    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the url is null; Glide then treats the load as failed and shows the
        // launcher icon.
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        // Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the
        // fragment is destroyed.
        Glide.with(this).load(url).error(R.mipmap.ic_launcher).into((ImageView) view);
    }
}
