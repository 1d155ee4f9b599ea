/*
 * Shows the About screen with a service-terms button and a privacy button. Both buttons are
 * visible only when the build flag DISPLAYINTRO is true. A click encodes the matching page address
 * with AbstractApp.toBase64 and opens it through the router's browser route, passed as its url
 * parameter.
 */
package cn.talvozo.android.parent.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.BuildConfig;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AbstractApp;

import com.github.mzule.activityrouter.router.Routers;

import java.util.Locale;

public class AboutActivity extends ToolbarBaseActivity {

    /**
     * Fixed page addresses. They are encoded before they go into the route, never used raw.
     */
    private static final String URL_SERVICE = "http://www.company.example/about/service_protocol.html";
    private static final String URL_PRIVATE = "http://www.company.example/about/privacy_clause.html";

    @BindView(R.id.btn_protocol_private)
    Button mBtnProtocolPrivate;

    @BindView(R.id.btn_protocol_service)
    Button mBtnProtocolService;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.txt_about_mofang);

        // Both buttons follow the same build flag, so they always appear or hide together.
        mBtnProtocolService.setVisibility(BuildConfig.DISPLAYINTRO ? View.VISIBLE : View.GONE);
        mBtnProtocolPrivate.setVisibility(BuildConfig.DISPLAYINTRO ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_protocol_private, R.id.btn_protocol_service})
    public void onClick(View v) {
        String url = null;
        switch (v.getId()) {
            case R.id.btn_protocol_private:
                // The route receives the encoded form, not the raw address.
                url = AbstractApp.toBase64(URL_PRIVATE);
                break;
            case R.id.btn_protocol_service:
                url = AbstractApp.toBase64(URL_SERVICE);
                break;
        }
        // This covers a click from any view whose id is not in the switch, and an empty result
        // from the encoder. In both cases nothing is opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String uri = String.format(Locale.getDefault(), "mfdev://browser?url=%s", url);
        Routers.open(getApplicationContext(), uri);
    }
}
