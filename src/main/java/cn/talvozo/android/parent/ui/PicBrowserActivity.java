/*
 * Shows a swipeable, zoomable gallery of image URLs with a "current/total" counter, and lets the
 * user share or download the image on screen. onCreate reads the URL list and start index from the
 * intent extras and hands the list to PicPagerAdapter. The list arrives either as a string list
 * (startFromCircle) or as a Base64 string that decodes to comma-separated URLs. mPosition is the
 * shared cursor: it is seeded at startup, updated by onPageSelected, and read by the share menu
 * and the download button to pick a URL. Sharing loads a bitmap through Glide, then realShare
 * builds an image message with a thumbnail and sends it through IWXAPI; downloading hands the URL
 * to the system DownloadManager.
 */
package cn.talvozo.android.parent.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.HackyViewPager;

import com.blankj.utilcode.utils.ImageUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片查看者
 * {@code
 * <activity android:name=".ui.PicBrowserActivity" />
 * }
 */
public class PicBrowserActivity extends ToolbarBaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.pager)
    HackyViewPager pager;
    @BindView(R.id.indicator)
    TextView indicator;

    /**
     * Extra keys read by onCreate: EXTRA_PICS and EXTRA_INDEX are required, and
     * EXTRA_IS_FROM_CIRCLE chooses how EXTRA_PICS is decoded.
     */
    private static final String EXTRA_PICS = "pics";
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_IS_FROM_CIRCLE = "is_from_circle";
    /**
     * Index of the page on screen; share and download both read it, so it must track the pager.
     */
    private int mPosition = 0;

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // Converts the 0-based position to a 1-based counter: position 2 in a 5-image adapter
        // shows "3/5".
        indicator.setText(position + 1 + "/" + pager.getAdapter().getCount());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves one PhotoView per URL. instantiateItem returns the view itself as the page key, which
     * is why isViewFromObject compares by identity.
     */
    public class PicPagerAdapter extends PagerAdapter {

        Context context;
        String[] pics;

        PicPagerAdapter(Context context, String pics) {
            this.context = context;
            // An empty or null string leaves pics null, which getCount reports as zero pages;
            // otherwise "a.jpg,b.jpg" becomes two pages.
            if (!TextUtils.isEmpty(pics)) {
                this.pics = pics.split(",");
            }
        }

        PicPagerAdapter(Context context, List<String> pics) {
            this.context = context;
            this.pics = pics.toArray(new String[0]);
        }

        @Override
        public int getCount() {
            if (pics == null) {
                return 0;
            }
            return pics.length;
        }

        /**
         * position must lie within 0 to getCount()-1; callers pass mPosition.
         */
        public String getPicUrl(int position) {
            return pics[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide fills the view asynchronously, showing img_default until the image arrives,
            // and caches both source and resized data on disk.
            GlideImageLoader.load(context, pics[position], view,
                    R.drawable.img_default, DiskCacheStrategy.ALL);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle(R.string.pic_browser);
        toolbar.inflateMenu(R.menu.menu_share);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    // Shares the URL of the page currently shown, which is not necessarily the
                    // page the pager started on.
                    String url = ((PicPagerAdapter) pager.getAdapter()).getPicUrl(mPosition);
                    share(url);
                    return true;
                }
                return false;
            }
        });
    }

    private void share(String imageUrl) {
        // Loads the image as a bitmap bounded to 400x400. realShare runs only from
        // onResourceReady, so a failed load shares nothing and shows no message.
        Glide.with(this)
                .load(imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .override(400, 400)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        realShare(resource);
                    }
                });
    }

    private void realShare(Bitmap bmp) {

        // The API object is created and registered on every share using the application context,
        // so it does not hold this activity.
        final IWXAPI api = WXAPIFactory.createWXAPI(AbstractApp.getContext(), null);
        api.registerApp("YOUR_WX_APP_ID");
        // Stops with a toast when the target app is not installed, so no message is built in that
        // case.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShortToast("没有安装微信");
            return;
        }
        WXImageObject imgObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = "成长魔方";
        msg.mediaObject = imgObject;
        // 设置缩略图
        if (bmp.isRecycled()) {
            ToastUtils.showShortToast("图片分享失败");
            return;
        }

        // This thumbnail is recycled below once its bytes are taken. It is forced to 150x150,
        // ignoring aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        // The 150x150 thumbnail is JPEG-encoded into thumbData, while the full bitmap travels
        // separately in imgObject.
        msg.thumbData = ImageUtils.bitmap2Bytes(thumbBmp, Bitmap.CompressFormat.JPEG);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" followed by the current epoch milliseconds, giving each
        // request a distinct tag.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // WXSceneTimeline posts to the timeline scene rather than to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // createScaledBitmap can return the source bitmap itself when no scaling is needed. The
        // identity check keeps the bitmap held by imgObject from being recycled.
        if (thumbBmp != bmp && !thumbBmp.isRecycled()) {
            thumbBmp.recycle();//立即recycle
        }
        api.sendReq(req);

    }


    /**
     * Stores the pictures as a string list and the index as a String, because onCreate reads the
     * index with getString and parses it. FLAG_ACTIVITY_NEW_TASK is added when ctx is not an
     * Activity, since starting an activity from another context requires it.
     */
    public static void startFromCircle(Context ctx, ArrayList<String> pics, int currentIndex) {
        Intent intent = new Intent(ctx, PicBrowserActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_IS_FROM_CIRCLE, true);
        intent.putStringArrayListExtra(EXTRA_PICS, pics);
        intent.putExtra(EXTRA_INDEX, "" + currentIndex);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Rejects launches that lack either required extra, failing before any adapter is set up.
        if (bundle == null
                || !bundle.containsKey(EXTRA_PICS)
                || !bundle.containsKey(EXTRA_INDEX)) {
            throw new IllegalArgumentException("PicBrowserActivity must be started by build method.\"");
        }

        // Integer.parseInt throws if the index extra is absent as a String or is not numeric, for
        // example when it was put as an int.
        final int index = Integer.parseInt(bundle.getString(EXTRA_INDEX));

        if (bundle.getBoolean(EXTRA_IS_FROM_CIRCLE, false)) {
            ArrayList<String> pics = bundle.getStringArrayList(EXTRA_PICS);
            pager.setAdapter(new PicPagerAdapter(this, pics));
        } else {
            // The non-circle form carries one Base64 string; once decoded, it must be a
            // comma-separated URL list for the String constructor.
            String apics = bundle.getString(EXTRA_PICS);
            String pics = AbstractApp.fromBase64(apics);
            pager.setAdapter(new PicPagerAdapter(this, pics));
        }
        pager.addOnPageChangeListener(this);
        // Seeded here so that share and download use the right page even if onPageSelected never
        // fires, as with index 0, which is already current.
        mPosition = index;
        indicator.setText(index + 1 + "/" + pager.getAdapter().getCount());

        // The jump is posted so it runs after the current layout pass rather than inside onCreate;
        // the counter above already shows the target index.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pager.setCurrentItem(index);
            }
        });

    }

    @OnClick(R.id.download)
    public void btnDownload() {
        // Downloads the current page's image into the public Downloads directory under mfkj, with
        // a notification during the download and after it completes.
        String url = ((PicPagerAdapter) pager.getAdapter()).getPicUrl(mPosition);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI); //设置可用的网络类型
        request.setVisibleInDownloadsUi(true);

        // The file name is the URL's last path segment, with ".jpg" appended when it has no dot:
        // ".../p/abc.png" stays "abc.png", while ".../p/abc" becomes "abc.jpg".
        String fn = url;
        int pos = fn.lastIndexOf("/");
        if (pos != -1) {
            fn = fn.substring(pos + 1);
        }
        if (fn.lastIndexOf(".") == -1) {
            fn = fn + ".jpg";
        }

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "mfkj/" + fn);
        // The MIME type comes from the final name, so for dot-less names the appended extension
        // decides it.
        request.setMimeType(MimeTypeUtils.getMimeType(fn));
        try {
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            manager.enqueue(request);
        } catch (IllegalArgumentException e) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
            startActivity(intent);
        }
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_pic_browser;
    }
}
