/*
 * Shows the contacts tab: a pull-to-refresh list of class and school contact groups, with an
 * alphabetic index bar. On view creation and on each refresh it requests the account's contacts
 * endpoint. A non-empty response is stored in the controller and split: "group" entries go to
 * controller.schoolGroups, while class and school entries fill the local list, which is then
 * sorted and redrawn. Tapping a school opens SchoolContactsActivity. Tapping a class stores it as
 * controller.schoolClass and opens ClassContactsActivity.
 */
package cn.talvozo.android.parent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.ContactsGroup;
import cn.talvozo.android.parent.activity.ClassContactsActivity;
import cn.talvozo.android.parent.activity.SchoolContactsActivity;
import cn.talvozo.android.parent.adapter.ContactsAdapter;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespContacts;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.QuickAlphabeticBar;
import cn.talvozo.android.parent.widget.SearchView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 通讯录页面
 *
 */
public class TabPeople extends BaseFragment implements
		SearchView.OnTextChangedListener,
		AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	
	/**
	 * contactsAdapter was given this same list, so the list is cleared and refilled in place and
	 * the adapter shows the new rows after notifyDataSetChanged.
	 */
	private ArrayList<ContactsGroup> contacts;
	private ContactsAdapter contactsAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_people, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SearchView searchView = $(view, R.id.search_view);
		swipeRefreshLayout = $(view, R.id.swipe_refresh);
		ListView lvContacts = $(view, R.id.peoples_list);
		QuickAlphabeticBar quickAlphabeticBar = $(view, R.id.quick_alphabetic_bar);
		TextView tvFloatLetter = $(view, R.id.float_letter);
		searchView.setOnTextChangedListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
		swipeRefreshLayout.setOnRefreshListener(this);
		
		contacts = new ArrayList<>();
		contactsAdapter = new ContactsAdapter(activity, R.layout.simple_people_item, contacts);
		lvContacts.setAdapter(contactsAdapter);
		lvContacts.setOnItemClickListener(this);
		
		quickAlphabeticBar.setViews(tvFloatLetter, lvContacts);
		reqContacts();
	}
	
	private void reqContacts() {
		// With no logged-in account no request is made, and onRefresh never switches the spinner
		// on.
		if (controller.login) {
			final ApiRequest.Builder<RespContacts> builder
					= new ApiRequest.Builder<RespContacts>().get()
					.url(controller.account.getUrl() + "contacts")
					.addParams("accountId", controller.account.getId())
					.addParams("token", config.getToken())
					.addParams("deviceId", config.getDeviceId())
					.clazz(RespContacts.class)
					.handler(new ApiHandler<RespContacts>() {
						@Override
						protected void onError(int code, String error) {
							// Both callbacks stop the spinner only if it is running, because the
							// first load from onViewCreated never starts it.
							if (swipeRefreshLayout.isRefreshing()) {
								swipeRefreshLayout.setRefreshing(false);
							}
							ToastUtils.showShort(controller, error);
						}
						
						@Override
						public void onResponse(RespContacts resp) {
							if (swipeRefreshLayout.isRefreshing()) {
								swipeRefreshLayout.setRefreshing(false);
							}
							// A null or empty result leaves the current list and the controller
							// data untouched, so an empty refresh keeps showing the previous
							// contacts.
							if (resp != null && resp.datas != null && !resp.datas.isEmpty()) {
								controller.setContactsGroups(resp.datas);
								contacts.clear();
								// schoolGroups is created on first use and then cleared, so each
								// non-empty response replaces its contents instead of adding to
								// them.
								if (controller.schoolGroups == null) {
									controller.schoolGroups = new ArrayList<>();
								}
								controller.schoolGroups.clear();
								for (ContactsGroup group : resp.datas) {
									// isGroup is checked first, so an entry that is also a class
									// goes only to schoolGroups; entries that are none of the
									// three are dropped.
									if (group.isGroup()) {
										controller.schoolGroups.add(group);
									} else if (group.isClass() || group.isSchool()) {
										contacts.add(group);
									}
								}
								// The sort uses ContactsGroup's natural ordering, so ContactsGroup
								// must implement Comparable.
								Collections.sort(contacts);
								contactsAdapter.notifyDataSetChanged();
							}
						}
					});
			controller.addRequest(builder.build());
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactsGroup group = contactsAdapter.getItem(position);
		// The id stays an empty string when the group has no chat, so the extra is always present.
		String hxGroupChatId = "";
		if (group.hasHxGroupChat()) {
			hxGroupChatId = group.getGroupId();
		}
		
		if (group.isSchool()) {
			Intent it = new Intent(activity, SchoolContactsActivity.class);
			it.putExtra("key_hx_group_id", hxGroupChatId);
			it.putExtra("key_contacts_school_name", group.getName());
			activity.startActivity(it);
		} else if (group.isClass()) {
			//进入班级通讯录
			Intent it = new Intent(activity, ClassContactsActivity.class);
			it.putExtra("key_hx_group_id", hxGroupChatId);
			// The chosen class reaches the next screen through the shared controller, not through
			// the intent.
			controller.schoolClass = group;
			activity.startActivity(it);
		}
	}
	
	@Override
	public void onRefresh() {
		// The spinner runs only if a request will actually be sent; otherwise it is turned off at
		// once.
		swipeRefreshLayout.setRefreshing(controller.login);
		reqContacts();
	}
}
