/*
 * Lets a user pick payment receivers from contact groups loaded from the server, then hands the
 * chosen set to the host activity. The host must implement ISchoolPayNewOperate, which receives
 * the toolbar's back and next calls. Tapping a group row either toggles every group or opens
 * NoticePersonsActivity for that group. That screen's result is written back into the adapter and
 * the ReceiverDock. Removals in the dock and ReceiverChangeEvent posts on EventBus keep the dock
 * and the list in step while the view exists.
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
import cn.talvozo.android.parent.ui.interfaces.ISchoolPayNewOperate;
import cn.talvozo.android.parent.widget.ReceiverDock;

import com.blankj.utilcode.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SchoolPayReceiverFragment extends ToolbarBaseFragment {
    /**
     * Request code that onActivityResult matches to pick out the result of the per-group person
     * picker.
     */
    private static final int REQ_CONTACTS_SELECT = 1;
    public static final String TAG = SchoolPayReceiverFragment.class.getSimpleName();
    /**
     * Host callback, set in onAttach and cleared in onDetach, so every use checks it for null
     * first.
     */
    private ISchoolPayNewOperate iOperate;

    public static SchoolPayReceiverFragment newInstance() {
        return new SchoolPayReceiverFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement ISchoolPayNewOperate.
        iOperate = (ISchoolPayNewOperate) context;
    }

    @Override
    public void onDetach() {
        iOperate = null;
        super.onDetach();
    }

    @BindView(R.id.lv_contacts) ListView lvContacts;
    @BindView(R.id.div_dock) ReceiverDock receiverDock;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_notice_receiver;
    }

    @Override
    protected void beforeLoadData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and unregistered in onDestroyView, so events are delivered only while
        // receiverDock is bound.
        EventBus.getDefault().register(this);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOperate!=null) {
                    iOperate.onback();
                }

            }
        });
        toolbar.setTitle(R.string.select_contact);
        toolbar.inflateMenu(R.menu.menu_confirm);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Short-circuits: startEditor runs only for the confirm item, and the click counts
                // as handled only when it returns true.
                return menuItem.getItemId() == R.id.menu_confirm && startEditor();
            }
        });

        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ContactByGroupsAdapter adapter = UiHelper.getSafeAdatper(lvContacts);
                ContactsGroupWrapper wrapper = adapter.getItem(position);
                // The all row flips its own checked flag first, then hands itself to selectAll so
                // the adapter acts on the new state.
                if (wrapper.getType() == ContactsGroupWrapper.TYPE_ALL) {
                    wrapper.setChecked(!wrapper.isChecked());
                    adapter.selectAll(wrapper);
                } else if (wrapper.getType() == ContactsGroupWrapper.TYPE_ITEM) {
                    ContactItem item = wrapper.getGroup();
                    ArrayList<Contact> contacts = null;
                    // Classes carry students and departments carry teachers; any other group type
                    // leaves contacts null and falls into the empty check below.
                    if (item instanceof ContactsClass) {
                        contacts = ((ContactsClass) item).getStudents();
                    } else if (item instanceof ContactsDept) {
                        contacts = ((ContactsDept) item).getTeachers();
                    }

                    if (contacts == null || contacts.isEmpty()) {
                        ToastUtils.showShortToast(R.string.no_relation_contacts);
                        return;
                    }
                    // The group's current selection is passed in so the picker opens with it; the
                    // result comes back under REQ_CONTACTS_SELECT.
                    startActivityForResult(NoticePersonsActivity.buildIntent(
                            getActivity(), item.getId(), item.getName(), contacts,
                            wrapper.getSelected()), REQ_CONTACTS_SELECT);
                }
            }

        });

        receiverDock.setListener(new ReceiverDock.DockItemRemovedListener() {
            @Override
            public void onDockItemRemoved(DockerItem item) {
                final ContactByGroupsAdapter adapter = UiHelper.getSafeAdatper(lvContacts);
                // A dock entry whose group equals its contact id stands for a whole group, so the
                // group is unchecked; otherwise only that single person is.
                if (item.getGroup().equals(item.getContact().getId()))
                    adapter.uncheckGroup(item);
                else
                    adapter.uncheckItem(item);
            }
        });

        initContacts();
    }

    @Override
    protected void loadData() {

    }


    /**
     * Runs on the main thread because it touches the dock view; priority 10 puts it ahead of
     * lower-priority subscribers to the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onReceiverChange(ReceiverChangeEvent event) {
        receiverDock.updateGroup(event.getItem(), event.isCheck());
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled and unrelated results are ignored, so data is read only when RESULT_OK came
        // back for this request.
        if (requestCode == REQ_CONTACTS_SELECT && resultCode == Activity.RESULT_OK) {

            String groupId = data.getStringExtra("extra_id");
            ArrayList<ContactItem> items = data.getParcelableArrayListExtra("extra_selected");
            updateReceivers(groupId, items);
        }
    }

    /**
     * Writes the picker's selection into the matching group row, then mirrors it in the dock. A
     * fully selected group shows as one group entry. Anything else is shown as individual items
     * under that id, including a group id the adapter cannot find.
     */
    private void updateReceivers(String groupId, ArrayList<ContactItem> selected) {
        final ContactByGroupsAdapter adapter = UiHelper.getSafeAdatper(lvContacts);
        ContactsGroupWrapper wrapper = adapter.findItem(groupId);
        if (wrapper != null) {
            wrapper.setSelected(selected);
            adapter.notifyDataSetChanged();
            if (wrapper.isSelectedAll()) {
                receiverDock.updateGroup(wrapper.getGroup(), true);
                return;
            }
        }
        receiverDock.updateItemsByGroupId(groupId, selected);
    }

    /**
     * Fetches the contact groups using the stored account credentials and the current student id;
     * the list has no adapter until this call succeeds.
     */
    private void initContacts() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();
        ServiceFactory.getService().notice_contact(accountId, token, deviceId, studentId)
                .enqueue(new ApiCallback<ContactResp>() {
                    @Override
                    public void onSuccess(ContactResp resp) {
                        // The reply is asynchronous, so the fragment may be detached or its views
                        // unbound by then; in both cases the result is dropped.
                        if (getContext() == null || lvContacts == null) return;
                        // The application context keeps the adapter from holding a reference to
                        // the activity.
                        ContactByGroupsAdapter adapter = new ContactByGroupsAdapter(getContext().getApplicationContext(), resp.getContacts());
                        lvContacts.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Call<ContactResp> call, Throwable t) {
                        if (getContext() == null) return;
                        DefaultExceptionHandler.handle(getContext().getApplicationContext(), t);
                    }
                });
    }

    /**
     * Returns false without calling the host when the list has not loaded or the adapter reports
     * no receivers. Returns true once a selection exists, even if the host is already detached.
     */
    private boolean startEditor() {
        final ContactByGroupsAdapter adapter = UiHelper.getSafeAdatper(lvContacts);
        if (adapter == null)
            return false;

        Receiver receiverData = adapter.getReceiverData();
        if (receiverData == null) {
            ToastUtils.showShortToast("请选择人员");
            return false;
        }
        if (iOperate!=null) {
            iOperate.next(receiverData);
        }
        return true;
    }
}
