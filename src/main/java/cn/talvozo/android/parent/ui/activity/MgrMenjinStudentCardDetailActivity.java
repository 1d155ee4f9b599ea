/*
 * Edits one student's access cards and the photos shown for the student and their parents, then
 * submits every change in a single request. onCreate takes the student from a sticky event or from
 * saved state. It then posts a detail request whose result fills the name, group, existing cards
 * and photo grid. onBtnAdd queues typed card numbers. onBtnSave reads the queued cards, the lock
 * state of existing cards and the photo cells back out of the layout and sends them. On success it
 * posts MgrStudentEditEvent and closes.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.CardState;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.MenjinStudentDetailResp;
import cn.talvozo.android.parent.api.resp.MenjinStudentResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.MgrStudentEditEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.CardView;
import cn.talvozo.android.parent.widget.CardViewV2;
import cn.talvozo.android.parent.widget.PersonImageView;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MgrMenjinStudentCardDetailActivity extends ToolbarBaseActivity {
    public static final String TAG = "MgrMenjinTeacherCardDetailActivity";

    /**
     * Holds the CardView rows typed in this session, newest first; onBtnSave casts every child to
     * CardView.
     */
    @BindView(R.id.div_added_cards)
    LinearLayoutCompat divAddedCards;
    /**
     * Holds one CardViewV2 per card from the detail response; each one's disabled flag decides
     * whether it is sent as locked or unlocked.
     */
    @BindView(R.id.div_exist_cards)
    LinearLayoutCompat divExistCards;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_group)
    AppCompatTextView tvGroup;
    /**
     * Student cell first, then one cell per parent; onBtnSave reads the photos back from these
     * views rather than from detailChild.
     */
    @BindView(R.id.flex_person_imgs)
    FlexboxLayout flexPersonImgs;
    private MenjinStudentResp.MenjinChild menjinChild;
    /**
     * Null until the detail request succeeds, and onBtnSave does nothing while it is null.
     */
    private MenjinStudentDetailResp.MenjinChild detailChild;
    private static final String STATE_CHILD_ID = "child_id";
    /**
     * Kept across recreation by onSaveInstanceState; stays null if the activity starts with
     * neither a sticky child nor saved state.
     */
    private String childId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus eventBus = EventBus.getDefault();
        // Removing the sticky event consumes it, so a recreated activity cannot receive it again
        // and falls back to the saved id.
        menjinChild = eventBus.removeStickyEvent(MenjinStudentResp.MenjinChild.class);
        if (menjinChild != null) {
            childId = menjinChild.getId();
        } else if (savedInstanceState != null) {
            childId = savedInstanceState.getString(STATE_CHILD_ID);
        }

        // Posted so the detail request starts only after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                final String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                String child = childId;

                ServiceFactory.getService()
                        .menjin_student_detail(accountId, token, deviceId, child)
                        .enqueue(new ApiCallback<MenjinStudentDetailResp>() {
                            @Override
                            public void onSuccess(MenjinStudentDetailResp simpleResult) {
                                detailChild = simpleResult.getData();

                                tvName.setText("姓名: " + detailChild.getName());
                                tvGroup.setText("班级: " + detailChild.getGroup());

                                List<CardState> cards = detailChild.getCards();

                                // A null or empty list leaves the existing-cards area empty.
                                // Otherwise each card becomes a full-width row, disabled when the
                                // server marks it locked.
                                if (cards != null && !cards.isEmpty()) {
                                    for (CardState cs : cards) {
                                        CardViewV2 cardView = new CardViewV2(MgrMenjinStudentCardDetailActivity.this);
                                        cardView.setContent(cs.getId())
                                                .setDisabled(cs.isLock());
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                        );
                                        divExistCards.addView(cardView, layoutParams);
                                    }
                                }

                                initImageLayout(detailChild);
                            }

                            @Override
                            public void onFailure(Call<MenjinStudentDetailResp> call, Throwable t) {
                                DefaultExceptionHandler.handle(Utils.getContext(), t);
                            }
                        });
            }
        });
    }

    /**
     * Lays out the student and each parent as equal-width cells, three per row. A cell's width is
     * the screen width minus two 12dp margins and two 8dp gaps, divided by three. On a 1080px
     * screen at density 3 that is 1080 - 72 - 48 = 960, giving 320px cells. removeAllViews first
     * stops repeated calls from stacking duplicate cells.
     */
    private void initImageLayout(MenjinStudentDetailResp.MenjinChild detailChild) {
        flexPersonImgs.removeAllViews();

        int contentWidth = ScreenUtils.getScreenWidth()
                - SizeUtils.dp2px(12) * 2 // content margin
                - SizeUtils.dp2px(8) * 2; // column span
        int pivView = contentWidth / 3;
        FlexboxLayout.LayoutParams childLp = new FlexboxLayout.LayoutParams(
                pivView,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // The student's cell comes first, and onBtnSave tells it apart from parent cells by its
        // type, not its position.
        PersonImageView pivChild = new PersonImageView(this);
        pivChild.setData(detailChild);
        flexPersonImgs.addView(pivChild, childLp);

        List<MenjinStudentDetailResp.MenjinParent> parents = detailChild.getParents();

        for (MenjinStudentDetailResp.MenjinParent parent : parents) {
            FlexboxLayout.LayoutParams parentLp = new FlexboxLayout.LayoutParams(
                    pivView,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            PersonImageView pivParent = new PersonImageView(this);
            pivParent.setData(parent);
            flexPersonImgs.addView(pivParent, parentLp);
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("学生门禁卡编辑");
    }

    @OnClick(R.id.btn_add)
    public void onBtnAdd() {
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("请输入门禁卡号");
            return;
        }

        KeyboardUtils.hideSoftInput(this);

        CardView cv = new CardView(this);
        cv.setContent(content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        divAddedCards.addView(cv, 0, layoutParams);

        etContent.setText("");
    }

    @OnClick(R.id.btn_save)
    public void onBtnSave() {
        // Hides the keyboard first so it closes even when the detail has not loaded and the method
        // returns early.
        KeyboardUtils.hideSoftInput(this);
        if (detailChild == null) {
            return;
        }

        // Joins the added card numbers with commas, newest first because onBtnAdd inserts at index
        // 0. Adding A then B gives B,A; with no added cards the string is empty.
        StringBuilder added = new StringBuilder();
        int nAdded = divAddedCards.getChildCount();
        for (int i = 0; i < nAdded; i++) {
            CardView cv = (CardView) divAddedCards.getChildAt(i);
            added.append(cv.getContent()).append(",");
        }
        // Drops the trailing comma the loop leaves; the guard matters because an empty builder has
        // no character to delete.
        if (added.length() > 0) {
            added.deleteCharAt(added.length() - 1);
        }

        // Splits existing cards by their current disabled flag into comma-joined lists. For
        // example, cards 1 and 3 disabled and card 2 enabled give lock 1,3 and unlock 2.
        StringBuilder unlock = new StringBuilder();
        StringBuilder lock = new StringBuilder();
        int nExists = divExistCards.getChildCount();
        for (int i = 0; i < nExists; i++) {
            CardViewV2 cv = (CardViewV2) divExistCards.getChildAt(i);
            if (cv.isDisabled()) {
                lock.append(cv.getContent()).append(",");
            } else {
                unlock.append(cv.getContent()).append(",");
            }
        }
        if (unlock.length() > 0) {
            unlock.deleteCharAt(unlock.length() - 1);
        }
        if (lock.length() > 0) {
            lock.deleteCharAt(lock.length() - 1);
        }

        // Starts from the loaded photo, but the photo read from the student's cell replaces it
        // when that cell is found.
        String photo = detailChild.getPhoto();
        JsonArray array = new JsonArray();
        int nImgs = flexPersonImgs.getChildCount();
        for (int i = 0; i < nImgs; i++) {
            PersonImageView piv = (PersonImageView) flexPersonImgs.getChildAt(i);
            MenjinStudentDetailResp.MenjinParent parent = piv.getData();

            if (parent instanceof MenjinStudentDetailResp.MenjinChild) {
                photo = parent.getPhoto();
                continue;
            }

            // Each parent becomes an object with id and photo, and the array goes out as one JSON
            // string, e.g. [{"id":"p1","photo":"a.jpg"}].
            JsonObject object = new JsonObject();
            object.addProperty("id", parent.getId());
            object.addProperty("photo", parent.getPhoto());

            array.add(object);
        }

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getService()
                .menjin_student_edit(
                        accountId,
                        token,
                        deviceId,
                        detailChild.getId(),
                        added.toString(),
                        unlock.toString(),
                        lock.toString(),
                        photo,
                        array.toString()
                )
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp simpleResult) {
                        ToastUtils.showShortToast("操作成功");
                        EventBus.getDefault().post(new MgrStudentEditEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving childId lets the detail be reloaded after recreation, when the sticky event has
        // already been consumed.
        outState.putString(STATE_CHILD_ID, childId);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_card_student_detail;
    }
}
