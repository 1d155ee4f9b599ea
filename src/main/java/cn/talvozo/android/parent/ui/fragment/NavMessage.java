package cn.talvozo.android.parent.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.PushNotice;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.Msg;
import cn.talvozo.android.parent.event.PushNoticeEvent;
import cn.talvozo.android.parent.im.IMClientManager;
import cn.talvozo.android.parent.im.IMMessageUtil;
import cn.talvozo.android.parent.im.listener.ImMessageListener;
import cn.talvozo.android.parent.im.message.IMMessage;
import cn.talvozo.android.parent.im.message.IMPersisMessage;
import cn.talvozo.android.parent.im.message.IMSession;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.MainActivity;
import cn.talvozo.android.parent.ui.adapter.MsgWrapperAdapter;
import cn.talvozo.android.parent.ui.interfaces.INotInRange;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuAdapter;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息fragment
 */
public class NavMessage extends ToolbarBaseFragment implements ImMessageListener {
	public static final String TAG = "NavMessage";
	/**
	 * Shared by the notice queries in refreshData and the read-mark transaction in the click
	 * handler; opened in beforeLoadData and closed in onDestroyView.
	 */
	Realm mRealm;
	@BindView(R.id.lv_message)
	SwipeMenuListView lvMessage;
	@BindView(R.id.iv_link)
	ImageView ivLink;
	@BindView(R.id.tv_class)
	TextView  tvClass;
	@BindView(R.id.tv_name)
	TextView  tvName;
	@BindView(R.id.layout_link)
	RelativeLayout layoutLink;

	@Override
	protected int contentViewLayoutRes() {
		return R.layout.fragment_navmessage;
	}

	@Override
	protected void loadData() {
		//数据在refreshData方法中加载
	}

	@Override
	protected void beforeLoadData() {
		toolbar.setTitle(R.string.message);
		mRealm = Realm.getDefaultInstance();
		// setEmptyView only toggles the visibility of a view that is already in the hierarchy, so
		// the inflated empty layout is first added to the list's parent; the list then shows it
		// whenever the adapter has no rows.
		View emptyLayout = View.inflate(Utils.getContext(), R.layout.empty, null);
		((ViewGroup) lvMessage.getParent()).addView(emptyLayout);
		lvMessage.setEmptyView(emptyLayout);
		lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The list's adapter is the SwipeMenuAdapter wrapper, so it must be unwrapped to
				// reach the MsgWrapperAdapter and its Msg rows.
				MsgWrapperAdapter adapter = (MsgWrapperAdapter) ((SwipeMenuAdapter) lvMessage.getAdapter()).getWrappedAdapter();
				final Msg msg = adapter.getItem(i);
				if (msg.isNotice()) {
					// Only an unread notice is written and announced, so tapping an already-read
					// notice posts no event.
					if (!msg.isRead()) {
						//变成已经读过
						mRealm.executeTransaction(new Realm.Transaction() {
							@Override
							public void execute(Realm realm) {
								// The notice came from a RealmResults query, so it is a managed
								// object and may only be changed inside this transaction.
								msg.getNotice().setReaded(true);
							}
						});
						//发消息给主页面 更新小红点
						EventBus.getDefault().post(new PushNoticeEvent(msg.getNotice()));
					}
					//调用公用的方法去打开链接
					String url = AbstractApp.toBase64(msg.getNotice().getUrl());
					// The notice URL is passed base64-encoded as the url query value of the
					// browser route.
					String targetUrl = String.format(Locale.getDefault(), "mfdev://browser?url=%s", url);
					Routers.open(getContext(), targetUrl);
				} else if (msg.isChat()) {
					IMSession session = msg.getSession();
					IMPersisMessage persisMessage = session.getLastMessage();
					// Class group chats (CHAT_CLASS) must pass the group-chat switch and the range
					// check; other group chats go straight to gotoChat.
					if (session.getGroup()) {
						// 如果群聊，则进入群聊界面
						if (persisMessage.getChatType() == IMPersisMessage.CHAT_CLASS) {
							SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
							// Missing school settings skip the switch check and fall through to
							// the range check.
							if (schoolSettings != null) {
								if (!schoolSettings.isChatRun()) {
									new AlertDialog.Builder(getContext())
											.setTitle(R.string.tip_title)
											.setMessage("群聊功能未开放")
											.setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											})
											.setCancelable(false).create().show();
									// Returning here leaves the tap with no navigation once the
									// dialog is shown.
									return;
								}
							}
							// inChatRange decides whether chat is allowed now; when it is not, the
							// callback shows the reason in a non-cancelable dialog and gotoChat is
							// not called.
							if (AbstractApp.inChatRange(new INotInRange() {
								@Override
								public void display(String errorInfo) {
									new AlertDialog.Builder(getContext())
											.setTitle(R.string.tip_title)
											.setMessage(errorInfo)
											.setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											})
											.setCancelable(false).create().show();
								}
							})) {
								gotoChat(msg);
							}
						} else {
							gotoChat(msg);
						}
					} else {
						//单聊
						Account account_tmp = AppConfig.getInstance().getAccount();
						// A null account counts as not staff; only a logged-in non-parent account
						// is staff.
						boolean isStaff = account_tmp != null && !account_tmp.isParent();
						IMMessage imMsg = IMMessageUtil.parse(persisMessage.getDataContent());
						// Staff opening a contact whose message has inner == 1 skip both the
						// single-chat switch and the range check; the null test avoids unboxing a
						// missing Integer.
						if (isStaff && imMsg.getInner() != null && imMsg.getInner() == 1) {
							gotoChat(msg);
						} else {
							// Everyone else needs the single-chat switch on (or no settings at
							// all) and must pass the range check.
							SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
							if (schoolSettings != null) {
								if (!schoolSettings.isChatSingleRun()) {
									new AlertDialog.Builder(getContext())
											.setTitle(R.string.tip_title)
											.setMessage("单聊功能未开放")
											.setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											})
											.setCancelable(false).create().show();
									return;
								}
							}
							if (AbstractApp.inChatRange(new INotInRange() {
								@Override
								public void display(String errorInfo) {
									new AlertDialog.Builder(getContext())
											.setTitle(R.string.tip_title)
											.setMessage(errorInfo)
											.setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											})
											.setCancelable(false).create().show();
								}
							})) {
								gotoChat(msg);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 单聊/群聊 跳转聊天界面
	 *
	 * @param msg msg
	 */
	private void gotoChat(Msg msg) {
		IMSession session = msg.getSession();
		IMPersisMessage persisMessage = session.getLastMessage();
		// Parsed with the fingerprint as well, because the route fields come from the message's
		// ext block.
		IMMessage imMessage = IMMessageUtil.parse(persisMessage.getFingerPrintOfProtocal(), persisMessage.getDataContent());
		IMMessage.Ext ext = imMessage.getExt();
		String path = null;
		// Group route uses type 2, grouptype "school" when chat_type is 2 and "class" otherwise,
		// and repeats the target id as objId; for example, chat_type 1 with to_userid "g7" gives
		// grouptype=class and objId=g7.
		if (session.getGroup()) {
			// 如果群聊，则进入群聊界面
			String targetUrl = String.format(Locale.getDefault(),"mfdev://chat/%d?userId=%s&&name=%s&&grouptype=%s&&objId=%s",
					2,ext.getTo_userid(),Uri.encode(ext.getTo_nick()),ext.getChat_type() == 2 ? "school" : "class",ext.getTo_userid());
			// Only chat_type 1 repeats the group-chat switch and range checks here; other group
			// types always get the route.
			if (ext.getChat_type() == 1) {
				SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
				if (schoolSettings != null) {
					if (!schoolSettings.isChatRun()) {
						new AlertDialog.Builder(getContext())
								.setTitle(R.string.tip_title)
								.setMessage("群聊功能未开放")
								.setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setCancelable(false).create().show();
						return;
					}
				}
				if (AbstractApp.inChatRange(new INotInRange() {
					@Override
					public void display(String errorInfo) {
						new AlertDialog.Builder(getContext())
								.setTitle(R.string.tip_title)
								.setMessage(errorInfo)
								.setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setCancelable(false).create().show();
					}
				})) {
					path = targetUrl;
				} else {
					// A failed range check leaves path null, so no route opens.
					path = null;
				}
			} else {
				path = targetUrl;
			}
		} else {
			//单聊
			IMMessage imMsg = IMMessageUtil.parse(persisMessage.getDataContent());
			boolean isInternalStaff = false;
			// inner == 1 marks the peer as internal staff, which bypasses the single-chat switch;
			// this branch has no range check.
			if (imMsg.getInner() != null && imMsg.getInner() == 1) {
				isInternalStaff = true;
			}
			SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
			if (!isInternalStaff) {
				if (schoolSettings != null) {
					if (!schoolSettings.isChatSingleRun()) {
						new AlertDialog.Builder(getContext())
								.setTitle(R.string.tip_title)
								.setMessage("单聊功能未开放")
								.setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setCancelable(false).create().show();
						return;
					}
				}
			}
			// The peer is the "to" side for a message this user sent and the "from" side for one
			// received, so the route always points at the other party; userId, name and picture
			// follow the same rule.
			String userId = persisMessage.getDirect() == IMPersisMessage.DIRECT_SEND ? ext.getTo_userid() : ext.getFrom_userid();
			String name = persisMessage.getDirect() == IMPersisMessage.DIRECT_SEND ? ext.getTo_nick() : ext.getFrom_nick();
			String picUrl = persisMessage.getDirect() == IMPersisMessage.DIRECT_SEND ? ext.getTo_avatar() : ext.getFrom_avatar();
			// Single-chat route uses type 1, accountType "T" with inner=1 for internal staff or
			// "P" with inner=0 otherwise, an empty objId, a URI-encoded name and a base64 picture
			// URL.
			String accountType = isInternalStaff ? "T" : "P";
			String targetUrl = String.format(Locale.getDefault(), "mfdev://chat/%d?userId=%s&&name=%s&&picturl=%s&&accountType=%s&&objId=%s&&inner=%d",
					1, userId, Uri.encode(name), AbstractApp.toBase64(picUrl), accountType,
					"", isInternalStaff ? 1 : 0);
			path = targetUrl;
		}
		// An empty path comes from the group branch's failed range check.
		if (!TextUtils.isEmpty(path)) {
			Routers.open(getContext(), path);
		} else {
			ToastUtils.showShortToast("聊天信息解析错误");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered per view and unregistered in onDestroyView, so the subscription follows the
		// view lifecycle, not the fragment's.
		EventBus.getDefault().register(this);
		// 创建菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(255,
                        0, 0)));
                // set item width
                deleteItem.setWidth(SizeUtils.dp2px(80f));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                // Id 1 is the value the menu-click listener matches to trigger deleteItem.
                deleteItem.setId(1);
                // add to menu
                menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		lvMessage.setMenuCreator(creator);
		lvMessage.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// 菜单项编号
				if (menu.getMenuItem(index).getId() == 1) {
					//do delete
					deleteItem(position);
				}
				// Returning false tells SwipeMenuListView to close the menu after the click.
				return false;
			}
		});
		// Only a right-to-left swipe opens the delete menu.
		lvMessage.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
		lvMessage.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			/**
			 * 滚动开始
			 *
			 * @param position
			 */
			@Override
			public void onSwipeStart(int position) {
				// For row 0 the menu is closed at both the start and the end of a swipe, so the
				// top row never stays open.
				if(position == 0){
					lvMessage.smoothCloseMenu();
				}

			}

			/**
			 * 滚动结束
			 *
			 * @param position
			 */
			@Override
			public void onSwipeEnd(int position) {
				if(position == 0){
					lvMessage.smoothCloseMenu();
				}

			}
		});
	}

	/**
	 * 删除消息
	 *
	 * @param position 要删除的位置
	 */
	private void deleteItem(int position) {
		MsgWrapperAdapter adapter = (MsgWrapperAdapter) ((SwipeMenuAdapter) lvMessage.getAdapter()).getWrappedAdapter();
		// Nothing changes when delete() reports false; on success the list is rebuilt from storage
		// before the badge update and toast.
		if (adapter.getItem(position).delete()) {
			refreshData();
			//通知主页面 更新小红点
			Activity activity = getActivity();
			// The badge is refreshed only while the host is a live MainActivity; a detached or
			// finishing fragment skips it.
			if (activity != null && !activity.isFinishing() && activity instanceof MainActivity) {
				((MainActivity) activity).refreshMsgCount();
			}
			ToastUtils.showShortToast("已删除");
		}
	}

	/**
	 * 更新列表
	 */
	private void refreshData() {

		// 加载列表数据
		Account account = AppConfig.getInstance().getAccount();
		// With no account the method returns early, leaving the link row and list exactly as they
		// were.
		if (EmptyUtils.isEmpty(account)) {
			return;
		}
		List<StudentInfo> studentInfoList = AppConfig.getInstance().getStudentList();
		//学生号>1才显示关联账号
		if (studentInfoList != null && studentInfoList.size() > 1) {
			layoutLink.setVisibility(View.VISIBLE);
			StudentInfo current = AppConfig.getInstance().getStudentCurrent();
			StudentInfo target = null;
			for (StudentInfo info : studentInfoList) {
				if (!info.getId().equals(current.getId())) {
					target = info;
					break;
				}
			}
			if (target != null) {
				GlideImageLoader.loadAvater(getActivity(), target.getAvatar(), ivLink, 3);
				tvClass.setText(target.getClassName());
				tvName.setText("关联账号 [" + target.getName() + "]");
				// The chosen student travels to the click listener as the view tag.
				layoutLink.setTag(target);
			}
			layoutLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					StudentInfo info = (StudentInfo) view.getTag();
					// The link route carries the student's id, URI-encoded name and class id as
					// objId.
					String targetPath = String.format(Locale.getDefault(), "mfdev://linkmessage?studentId=%s&&studentName=%s&&objId=%s", info.getId(), Uri.encode(info.getName()), info.getClassId());
					Routers.open(getContext(), targetPath);
				}
			});
		} else {
			layoutLink.setVisibility(View.GONE);
		}
		List<Msg> msgList = new ArrayList<>();
		// A parent sees notices not of type 3 that either have no studentId or match the current
		// student; any other account sees every notice not of type 3. Both lists are newest first
		// by created.
		if (account.isParent()) {
			//如果是家长账号登录
			StudentInfo sCurrent = AppConfig.getInstance().getStudentCurrent();
			String pushPark = sCurrent.getId();
			String class_id = sCurrent.getClassId();
			RealmResults<PushNotice> noticeAdvance = mRealm.where(PushNotice.class)
					.notEqualTo("type", 3)
					.beginGroup()
					.beginGroup()
					.isEmpty("studentId")
					.endGroup()
					.or()
					.beginGroup()
					.isNotEmpty("studentId")
					.equalTo("studentId", pushPark)
					.endGroup()
					.endGroup()
					.findAllSorted("created", Sort.DESCENDING);
			if (noticeAdvance.isLoaded()) {
				for (PushNotice n : noticeAdvance) {
					msgList.add(new Msg(n));
				}
			}
		} else {
			RealmResults<PushNotice> noticeAdvance = mRealm.where(PushNotice.class)
					.notEqualTo("type", 3)
					.findAllSorted("created", Sort.DESCENDING);
			if (noticeAdvance.isLoaded()) {
				for (PushNotice n : noticeAdvance) {
					msgList.add(new Msg(n));
				}
			}
		}
		// 查询会话
		List<IMSession> sessions = AbstractApp.getContext().getDaoSession().getIMSessionDao().loadAll();
		for (IMSession s : sessions) {
			msgList.add(new Msg(s, IMMessageUtil.getUnreadMsgCountBySessionId(s.getSessionId())));
		}
		// Each refresh installs a fresh adapter rather than updating the old one.
		lvMessage.setAdapter(new MsgWrapperAdapter(msgList));
		// Posting defers the change notification until after the list has processed the new
		// adapter.
		lvMessage.post(new Runnable() {
			@Override
			public void run() {
				((MsgWrapperAdapter) ((SwipeMenuAdapter) lvMessage.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the removal in onPause so incoming messages refresh the list only while the
		// fragment is resumed.
		IMClientManager.getInstance(Utils.getContext()).getTransDataListener().addImMessageListener(this);
		refreshData();
	}

	@Override
	public void onPause() {
		super.onPause();
		IMClientManager.getInstance(Utils.getContext()).getTransDataListener().removeImMessageListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Show/hide switches do not trigger onResume/onPause, so the listener and a refresh follow
		// visibility here as well.
		if (!hidden) {
			IMClientManager.getInstance(Utils.getContext()).getTransDataListener().addImMessageListener(this);
			refreshData();
		} else {
			IMClientManager.getInstance(Utils.getContext()).getTransDataListener().removeImMessageListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		// Guarded because the Realm is opened in beforeLoadData and may be missing or already
		// closed.
		if (mRealm != null && !mRealm.isClosed()) {
			mRealm.close();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * Delivered on the main thread so refreshData can touch the views and the Realm opened on that
	 * thread.
	 */
	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onPushMessage(PushNoticeEvent event) {
		refreshData();
	}

	@Override
	public boolean onRecvMessage(String fromUserId, String fromUserName, String msgContent, int msgType, boolean isReceipt) {
		// Every received message rebuilds the whole list, including notices.
		refreshData();
		return false;
	}

	@Override
	public void onError(int code, String msg) {

	}
}
