/*
 * Runs the discover tab: a set of module buttons that share one click handler, a baby-online entry
 * shown only when the school parameters enable video, and a banner with the latest talk poster's
 * avatar. The banner is rebuilt on every onResume from AppController's talkLatestPost, so a post
 * set elsewhere while the tab was hidden shows on return. onClick routes by view id: the
 * growth-time button opens TalksListActivity, or shows a notice dialog when talk_run is 0. The
 * baby-online button opens SchoolOnlineActivity.
 */
package cn.talvozo.android.parent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.app.DataHolder;
import cn.talvozo.android.parent.module.schoolOnline.SchoolOnlineActivity;
import cn.talvozo.android.parent.module.schoolOnline.bean.SchoolParam;
import cn.talvozo.android.parent.module.talk.TalksListActivity;
import cn.talvozo.android.parent.utils.AlertDialogTimeLimit;
import cn.talvozo.android.parent.widget.ModuleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class TabDiscover extends BaseFragment implements View.OnClickListener {

    /**
     * This banner is shown or hidden in onResume, depending on whether a latest talk post exists.
     */
    private RelativeLayout divLatestTalk;
    private ImageView ivLatestTalkAvatar;

    /**
     * The controller is fetched once when the fragment is constructed; onResume reads
     * talkLatestPost from this shared instance.
     */
    private AppController controller = AppController.getController();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All seven module buttons get this fragment as their listener, but onClick acts only on
        // the ids it has cases for.
        ModuleButton  btnGrowUp = $(view, R.id.discover_growup_time);
        ModuleButton  btnBabyLocation = $(view, R.id.discover_baby_location);
        ModuleButton  btnMagicCube = $(view, R.id.discover_data_magiccube);
        ModuleButton  btnMomCircle = $(view, R.id.discover_mom_circle);
        ModuleButton  btnLifeService = $(view, R.id.discover_life_service);
        ModuleButton  btnMomBuy = $(view, R.id.discover_mom_buy);
        ModuleButton  btnEducationResource = $(view, R.id.discover_education_resource);

        divLatestTalk = $(view, R.id.div_latest_talk);
        ivLatestTalkAvatar = $(view, R.id.iv_latest_talk_avatar);
        btnGrowUp.setOnClickListener(this);
        btnBabyLocation.setOnClickListener(this);
        btnMagicCube.setOnClickListener(this);
        btnMomCircle.setOnClickListener(this);
        btnLifeService.setOnClickListener(this);
        btnMomBuy.setOnClickListener(this);
        btnEducationResource.setOnClickListener(this);
        // 宝贝在线,学校开通视频时才显示
        View h1 = $(view, R.id.h_1);
        ModuleButton btnBabyOnline = $(view, R.id.discover_baby_online);
        btnBabyOnline.setOnClickListener(this);
        // DataHolder's school parameters decide visibility. When they are null or video_run is
        // false, the divider and the button keep whatever visibility the layout gives them.
        SchoolParam schoolParam = DataHolder.getDataHolder().getSchoolParam();
        if(schoolParam!=null && schoolParam.video_run) {
            h1.setVisibility(View.VISIBLE);
            btnBabyOnline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(controller.talkLatestPost!=null){
            divLatestTalk.setVisibility(View.VISIBLE);
            // Glide ties the load to the activity's lifecycle and caches the source image on disk.
            // The default avatar shows until the image arrives, which is then center-cropped and
            // faded in.
            Glide.with(activity)
                    .load(controller.talkLatestPost.getOwner().getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.ico_default_account_avatar)
                    .centerCrop()
                    .crossFade()
                    .into(ivLatestTalkAvatar);
        }else{
            divLatestTalk.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            //宝贝成长魔方
            case R.id.discover_growup_time:
                // When talk_run is 0, a notice dialog saying the growth-time feature is not yet
                // open is shown in the child fragment manager, and the talk list is not opened.
                if (DataHolder.getDataHolder().getSchoolParam().talk_run == 0) {
                    AlertDialogTimeLimit alertDialogTimeLimit = AlertDialogTimeLimit.newInstance("成长魔方提示", "成长时光功能暂未开通");
                    alertDialogTimeLimit.show(getChildFragmentManager(), AlertDialogTimeLimit.TAG);
                }else{
                    Intent intent = new Intent(activity,TalksListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.discover_baby_online:
                Intent intent = new Intent(activity, SchoolOnlineActivity.class);
                startActivity(intent);
                break;
        }
    }

}
