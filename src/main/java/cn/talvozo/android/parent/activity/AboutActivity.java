/*
 * Shows the app version and two protocol links, and opens a browser screen for the link that is
 * tapped. The version text comes from formatting a string resource with the package version name.
 * A build flag decides whether the links are shown at all. Both links share this activity as click
 * listener, and onClick tells them apart by view id.
 */
package cn.talvozo.android.parent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.talvozo.android.parent.BuildConfig;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.utils.PackageUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String szAppVersionPrevfix = getString(R.string.app_version_prevfix);
        TextView vAppVersion = $(R.id.tv_app_version);
        // The resource string is a format pattern that takes the version name as its only
        // argument.
        vAppVersion.setText(String.format(szAppVersionPrevfix, PackageUtils.getPackageVersionName(getApplicationContext())));
        TextView tvServiceProtocol = $(R.id.tv_service_protocol);
        TextView tvPrivateProtocol = $(R.id.tv_private_protocol);
        // When DISPLAYINTRO is false, the links are GONE, so they take no layout space and cannot
        // be tapped.
        if (BuildConfig.DISPLAYINTRO) {
            tvServiceProtocol.setVisibility(View.VISIBLE);
            tvPrivateProtocol.setVisibility(View.VISIBLE);
        } else {
            tvServiceProtocol.setVisibility(View.GONE);
            tvPrivateProtocol.setVisibility(View.GONE);
        }

        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvServiceProtocol.setOnClickListener(this);
        tvPrivateProtocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_service_protocol: {
                // key_title carries the page title and key_url points at a local HTML asset; the
                // privacy case below differs only in these two values.
                Bundle args = new Bundle();
                args.putString("key_title", "服务协议");
                args.putString("key_url", "file:///android_asset/mf_service_protocol.html");
                go(BrowserActivity.class, args);
                break;
            }

            case R.id.tv_private_protocol: {
                Bundle args = new Bundle();
                args.putString("key_title", "隐私条款");
                args.putString("key_url", "file:///android_asset/mf_privacy_clause.html");
                go(BrowserActivity.class, args);
                break;
            }

            default:
                break;
        }
    }
}
