/*
 * Lets the user pick notice receivers from a grouped contact list and hands the chosen Receiver to
 * the host activity. initContacts fetches the contacts when the view is created and installs a
 * ContactByGroupsAdapter on the list. Tapping a group's "all" row toggles the whole group. Tapping
 * an item row opens NoticePersonsActivity for per-person picking, and its result returns through
 * onActivityResult to update both the adapter and the ReceiverDock. The dock and list stay in step
 * through ReceiverChangeEvent on the default EventBus and through the dock's removal listener. The
 * host must implement INoticeCreateOperate, or the cast in onAttach throws ClassCastException.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Contact;
import cn.talvozo.android.parent.api.entity.ContactItem;
import cn.talvozo.android.parent.api.entity.ContactsClass;
import cn.talvozo.android.parent.api.entity.ContactsDept;
import cn.talvozo.android.parent.api.resp.ContactResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.ContactsGroupWrapper;
import cn.talvozo.android.parent.bean.DockerItem;
import cn.talvozo.android.parent.bean.Receiver;
import cn.talvozo.android.parent.event.ReceiverChangeEvent;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.activity.NoticePersonsActivity;
import cn.talvozo.android.parent.ui.adapter.ContactByGroupsAdapter;
import cn.talvozo.android.parent.ui.interfaces.INoticeCreateOperate;
import cn.talvozo.android.parent.widget.ReceiverDock;

import com.blankj.utilcode.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class NoticeReceiverFragment extends ToolbarBaseFragment {
    public static final String TAG = NoticeReceiverFragment.class.getSimpleName();
    /**
     * Request code that onActivityResult matches against results from NoticePersonsActivity; any
     * other code is ignored there.
     */
    private static final int REQ_CONTACTS_SELECT = 1;
    /**
     * Held so onDestroyView can cancel a request still in flight; onFailure then sees a canceled
     * call and stays quiet.
     */
    private Call<ContactResp> contactCall;

    public static NoticeReceiverFragment newInstance() {
        return new NoticeReceiverFragment();
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_notice_receiver;
    }

    @Override
    protected void beforeLoadData() {
    }

    @BindView(R.id.lv_contacts)
    ListView lvContacts;
    @BindView(R.id.receiver_dock)
    ReceiverDock receiverDock;


    @Override
    protected void loadData() {
    }

    private INoticeCreateOperate iOperate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host context does not implement INoticeCreateOperate.
        iOperate = (INoticeCreateOperate) context;
    }

    @Override
    public void onDetach() {
        // Cleared so startEditor, which checks for null, cannot call into a detached activity.
        iOperate = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView; onReceiverChange only receives events
        // between the two.
        EventBus.getDefault().register(this);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        toolbar.setTitle(R.string.select_contact);
        toolbar.inflateMenu(R.menu.menu_next);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() != R.id.menu_next) {
                    return false;
                }
                // Returns true, consuming the click, only when startEditor found an adapter and a
                // non-null selection.
                return startEditor();
            }
        });

        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactByGroupsAdapter adapter = (ContactByGroupsAdapter) UiHelper.getSafeAdatper(lvContacts);
                ContactsGroupWrapper wrapper = adapter.getItem(position);
                // An "all" row flips the group's checked flag first, then selectAll spreads the
                // new state over the group.
                if (wrapper.getType() == ContactsGroupWrapper.TYPE_ALL) {
                    // toggle the whole group
                    wrapper.setChecked(!wrapper.isChecked());
                    adapter.selectAll(wrapper);
                } else if (wrapper.getType() == ContactsGroupWrapper.TYPE_ITEM) {
                    ContactItem contactItem = wrapper.getGroup();
                    ArrayList<Contact> contents = null;
                    // Class groups list students and department groups list teachers; any other
                    // ContactItem subtype leaves contents null.
                    if (contactItem instanceof ContactsClass) {
                        contents = ((ContactsClass) contactItem).getStudents();
                    } else if (contactItem instanceof ContactsDept) {
                        contents = ((ContactsDept) contactItem).getTeachers();
                    }

                    // A null or empty member list shows a toast instead of opening an empty
                    // picker.
                    if (contents == null || contents.isEmpty()) {
                        ToastUtils.showShortToast(R.string.no_relation_contacts);
                        return;
                    }
                    // Sends the group's id, name, members and current selection; the picked list
                    // comes back under REQ_CONTACTS_SELECT.
                    Intent i = NoticePersonsActivity.buildIntent(getActivity(), contactItem.getId(), contactItem.getName(), contents, wrapper.getSelected());
                    startActivityForResult(i, REQ_CONTACTS_SELECT);
                }
            }
        });
        receiverDock.setListener(new ReceiverDock.DockItemRemovedListener() {
            @Override
            public void onDockItemRemoved(DockerItem item) {
                ContactByGroupsAdapter adapter = (ContactByGroupsAdapter) UiHelper.getSafeAdatper(lvContacts);
                // A dock entry whose group equals its contact's id stands for a whole group, so
                // the whole group is unchecked; otherwise only that one person is.
                if (item.getGroup().equals(item.getContact().getId())) {
                    adapter.uncheckGroup(item);
                } else {
                    adapter.uncheckItem(item);
                }
            }
        });
        initContacts();
    }

    /**
     * Delivered on the main thread so the dock can be touched directly; priority 10 places this
     * subscriber ahead of lower-priority ones for the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onReceiverChange(ReceiverChangeEvent event) {
        receiverDock.updateGroup(event.getItem(), event.isCheck());
    }

    @Override
    public void onDestroyView() {
        // Unregisters and cancels before super so no event or response reaches views that are
        // being torn down.
        EventBus.getDefault().unregister(this);
        if (contactCall != null) {
            contactCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_CONTACTS_SELECT) {
            return;
        }
        // A cancelled picker leaves the current selection as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The group id and the chosen contacts come back as extras under these keys.
        String id = data.getStringExtra("extra_id");
        ArrayList<ContactItem> selected = data.getParcelableArrayListExtra("extra_selected");
        updateReceivers(id, selected);
    }

    private void updateReceivers(String id, ArrayList<ContactItem> items) {
        // check the selections in list view
        ContactByGroupsAdapter adapter = (ContactByGroupsAdapter) UiHelper.getSafeAdatper(lvContacts);
        // When the whole group ends up selected, the dock shows the group as a single entry and
        // returns. If not, or if no row matches the id, the dock is updated per person for that
        // group id.
        ContactsGroupWrapper wrapper = adapter.findItem(id);
        if (wrapper != null) {
            wrapper.setSelected(items);
            adapter.notifyDataSetChanged();
            if (wrapper.isSelectedAll()) {
                receiverDock.updateGroup(wrapper.getGroup(), true);
                return;
            }
        }

        receiverDock.updateItemsByGroupId(id, items);
    }

    private void initContacts() {
        // The request is authorised with the stored account id, token and device id, plus the
        // current student id.
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();
        Call<ContactResp> call = ServiceFactory.getService().notice_contact(
                accountId,
                token,
                deviceId,
                studentId
        );
        contactCall = call;
        call.enqueue(new ApiCallback<ContactResp>() {
            @Override
            public void onSuccess(ContactResp resp) {
                // Uses the application context, so the adapter holds no reference to the activity.
                ContactByGroupsAdapter adapter = new ContactByGroupsAdapter(getContext().getApplicationContext(), resp.getContacts());
                lvContacts.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<ContactResp> call, Throwable t) {
                // A cancel from onDestroyView is not an error, so no message is shown.
                if (call.isCanceled()) {
                    return;
                }
                DefaultExceptionHandler.handle(getContext().getApplicationContext(), t);
            }
        });
    }

    private boolean startEditor() {
        ContactByGroupsAdapter adapter = (ContactByGroupsAdapter) UiHelper.getSafeAdatper(lvContacts);
        if (adapter == null) {
            return false;
        }
        // A null result means nothing is selected: a toast is shown and the menu click is not
        // consumed.
        Receiver data = adapter.getReceiverData();
        if (data == null) {
            ToastUtils.showShortToast("请选择人员");
            return false;
        }

        if (iOperate != null) {
            // If the fragment is detached, iOperate is null and nothing is forwarded, yet true is
            // still returned.
            iOperate.next(data);
        }

        return true;
    }
}
