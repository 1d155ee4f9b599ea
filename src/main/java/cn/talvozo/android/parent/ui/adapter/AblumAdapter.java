/*
 * Shows a list of photo albums, each row holding a tag label, a share link, an optional delete
 * button and a nested three-column grid of its pictures. Clicks on a row's share and delete
 * children come back to onItemChildClick. Delete asks for confirmation, joins the album's media
 * ids and sends a delete request, removing the row only when the call succeeds. Share opens a
 * bottom popup over the top activity, dims its window while open, and sends the album URL to
 * WeChat as a link. Tapping a thumbnail opens a picture browser over all of that album's paths.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Ablum;
import cn.talvozo.android.parent.api.entity.Media;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.PicBrowserActivity;
import cn.talvozo.android.parent.ui.wnd.ShareOptWnd;
import cn.talvozo.android.parent.widget.decorate.GridSpacingItemDecoration;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Outer adapter: one row per album, acting as its own child-click handler for the share and delete
 * views.
 */
public class AblumAdapter extends BaseQuickAdapter<Ablum, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Spacing of the nested grid in pixels, converted once from 12dp in the constructor.
     */
    private int paddingLarge;
    /**
     * Whether rows show the delete button; fixed for the adapter's lifetime.
     */
    private boolean mEnableDel;

    public AblumAdapter(boolean enableDel) {
        super(R.layout.simple_ablum_body);
        mEnableDel = enableDel;
        // Registering itself here lets clicks on the children marked in convert reach
        // onItemChildClick below.
        setOnItemChildClickListener(this);
        paddingLarge = ConvertUtils.dp2px(12);
    }

    @Override
    protected void convert(BaseViewHolder helper, Ablum item) {
        // addOnClickListener marks tv_share and btn_delete so the base adapter forwards their
        // clicks to the registered child-click listener.
        helper.setText(R.id.tv_tag, item.getTag())
                .addOnClickListener(R.id.tv_share)
                .addOnClickListener(R.id.btn_delete);
        RecyclerView rvAblum = helper.getView(R.id.rv_ablum);
        // A recycled row keeps its layout manager, so the grid and its spacing decoration are set
        // up only once per view; adding the decoration on every bind would stack the spacing again
        // each time.
        if (rvAblum.getLayoutManager() == null) {
            GridLayoutManager gmAblum = new GridLayoutManager(mContext, 3);
            gmAblum.setOrientation(LinearLayoutManager.VERTICAL);
            rvAblum.setLayoutManager(gmAblum);
            rvAblum.addItemDecoration(new GridSpacingItemDecoration(3, paddingLarge, true));
            rvAblum.setHasFixedSize(true);
        }
        // A fresh inner adapter is bound on each convert, so the grid always shows the current
        // album's pictures even in a recycled row.
        rvAblum.setAdapter(new AblumPicAdapter(item.getPics()));
        // setGone here shows the delete button when mEnableDel is true and hides it otherwise.
        helper.setGone(R.id.btn_delete, mEnableDel);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
        // Only tv_share and btn_delete are registered, so any click that is not delete is handled
        // as share.
        int viewId = view.getId();
        if (viewId == R.id.btn_delete) {
            askDelete(pos);
            return;
        }

        Ablum item = getItem(pos);
        if (item != null) {
            displayShare(item);
        }
    }

    /**
     * Confirms deletion of the whole album at pos, then turns its media ids into one
     * comma-separated string for handleDelete.
     */
    private void askDelete(final int pos) {
        final Ablum ablum = getItem(pos);
        String msg = String.format("是否删除%s日期下的所有图片?", ablum.getTag());
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("成长魔方").setMessage(msg)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Ids 5, 7 and 9 give "5,7,9": each id is appended with a trailing comma
                        // and the last comma is cut off; an album with no pictures gives an empty
                        // string.
                        StringBuilder sb = new StringBuilder();
                        for (Media media : ablum.getPics()) {
                            sb.append(media.getId());
                            sb.append(",");
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        handleDelete(pos, sb.toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Sends the delete request with the account id, token and device id from AppConfig and removes
     * the row only on success.
     */
    private void handleDelete(final int pos, String idStr) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        Call<BaseResp> call = ServiceFactory.getService().ablum_delete(accountId, token, deviceId, idStr);
        // The album object is kept rather than pos, because rows may shift or vanish while the
        // request is in flight.
        final Ablum target = getItem(pos);
        call.enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                // The row is looked up again by identity, and it is removed only if it is still in
                // the list, so a stale index never removes the wrong album.
                int current = getData().indexOf(target);
                if (current >= 0) {
                    remove(current);
                }
                ToastUtils.showShortToast("已删除");
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                // On failure the list is left unchanged and only the error message is shown.
                ToastUtils.showShortToast(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Shows the share popup at the bottom of the top activity, dimming that window to half opacity
     * until the popup closes.
     */
    private void displayShare(final Ablum ablum) {
        final Activity topActivity = ActivityUtils.getTopActivity();
        ShareOptWnd shareOptWnd = new ShareOptWnd(topActivity);
        shareOptWnd.setShareOptListener(new ShareOptWnd.IShareToOpt() {
            @Override
            public void shareToFriend() {
                shareToWechat(ablum, false);
            }

            @Override
            public void shareToCircle() {
                shareToWechat(ablum, true);
            }
        });
        // The dismiss listener sets alpha back to 1, undoing the dimming applied just before show.
        shareOptWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wlp = topActivity.getWindow().getAttributes();
                wlp.alpha = 1f;
                topActivity.getWindow().setAttributes(wlp);
            }
        });
        WindowManager.LayoutParams wlp = topActivity.getWindow().getAttributes();
        wlp.alpha = 0.5f;
        topActivity.getWindow().setAttributes(wlp);
        shareOptWnd.showAtLocation(topActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends the album URL to WeChat as a web page link, to the timeline when wxTimeline is true
     * and to a chat otherwise.
     */
    private void shareToWechat(Ablum ablum, boolean wxTimeline) {
        String shareUrl = ablum.getUrl();
        String wxAppId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(AbstractApp.getContext(), null);
        api.registerApp(wxAppId);
        // If WeChat is not installed, a toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShortToast("没有安装微信");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject(shareUrl);
        WXMediaMessage msg = new WXMediaMessage();
        // The title adds the album tag and its picture count in brackets; an album with 4 pictures
        // ends in "[4张]".
        msg.title = "校园相册" + ablum.getTag() + "[" + ablum.getPics().size() + "张]";
        msg.description = "校园相册";
        msg.mediaObject = webpage;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("link");
        req.message = msg;
        // 朋友圈
        req.scene = wxTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    /**
     * Builds a transaction id from the type followed by the current time in milliseconds, such as
     * "link" plus the millis; a null type gives the millis alone.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Inner grid adapter for one album's pictures; tapping a photo opens the browser at that
     * picture.
     */
    public static class AblumPicAdapter extends BaseQuickAdapter<Media, BaseViewHolder> implements OnItemChildClickListener {
        public AblumPicAdapter(List<Media> data) {
            super(R.layout.simple_ablum_item, data);
            setOnItemChildClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, Media item) {
            // Loads each thumbnail from its path, with ic_default as the placeholder and Glide's
            // SOURCE disk cache strategy.
            GlideImageLoader.load(helper.itemView.getContext(),
                    item.getPath(),
                    (ImageView) helper.getView(R.id.iv_photo),
                    R.mipmap.ic_default,
                    DiskCacheStrategy.SOURCE);

            helper.addOnClickListener(R.id.iv_photo);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
            // Collects the paths of every picture in this album so the browser can page through
            // all of them, starting at the tapped index pos.
            ArrayList<String> urls = new ArrayList<>();
            for (Media media : mData) {
                urls.add(media.getPath());
            }
            PicBrowserActivity.startFromCircle(mContext, urls, pos);
        }
    }
}
