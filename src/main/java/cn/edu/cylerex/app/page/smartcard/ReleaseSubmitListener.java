/*
 * Handles the release form's submit button. It copies the owner id, pick place, chosen hand-in
 * option, contact, and the date and time shown on the two picker buttons into fields of
 * PickCardRelease, then checks the required ones. If they pass, it starts a POST to
 * found/addcardfound whose reply goes to release.handler. It then sends a second POST to a push
 * endpoint to notify the owner, with the pick place and hand-in place as parameters. User-entered
 * values are URL-encoded before they go into either query.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

/**
 * 发布页面提交点击事件监听器
 */
class ReleaseSubmitListener implements OnClickListener {

	final PickCardRelease release;
	
	private final String[] options;
	private final View view;
	private final Button dateButton, timeButton;

	ReleaseSubmitListener(PickCardRelease fragment, View v, Button db, Button tb,
			String[] op) {
		this.release = fragment;
		this.view = v;
		this.dateButton = db;
		this.timeButton = tb;
		this.options = op;
	}

	@Override
	public void onClick(View v) {
		//获取页面元素输入
		EditText ownerIdEdit = (EditText) view.findViewById(R.id.editText1);
		EditText pickPlaceEdit = (EditText) view.findViewById(R.id.editText2);
		// locationIndex is used directly as an index into options, so the spinner's entries must
		// be in the same order as that array.
		int locationIndex = release.locationSpinner.getSelectedItemPosition();
		EditText contactEdit = (EditText) view.findViewById(R.id.editText5);

		// 分别插入到其属性中
		release.ownerId = ownerIdEdit.getText().toString().trim();
		release.pickPlace = pickPlaceEdit.getText().toString().trim();
		// pickTime joins the picked date and time: e.g. "2014-5-3" + "T" + "09:05" + ":00" gives
		// "2014-5-3T09:05:00".
		release.pickTime = dateButton.getText().toString().trim() + "T" + timeButton.getText().toString().trim()+":00";
		System.out.println("提交的时间为：" + release.pickTime);
		// handedInPlace is the hand-in place selected from options; pickContact is the finder's contact.
		release.handedInPlace = options[locationIndex];
		release.pickContact = contactEdit.getText().toString().trim();
		// ownerId comes from editText1 and is the owner's student number; pickPlace comes
		// from editText2 and is the pick place.
		if(release.ownerId.length() == 0) {
			Toast.makeText(release.getActivity(), "学号不得为空！", Toast.LENGTH_SHORT).show();
		}
		else if(release.pickPlace.length() == 0) {
			Toast.makeText(release.getActivity(), "捡拾地点不得为空！", Toast.LENGTH_SHORT).show();
		}
		// 都不为空
		else {
			// 捡拾地点
			String pickPlace = release.pickPlace;
			
			// 通知接收方
				String ownerId = release.ownerId;
				
			
			// The option "未上交" sends ishandedin=false without handedinplace. In that case an empty
			// contact stops the submit with a toast before either the publish request or the owner
			// push is sent.
			if(release.handedInPlace.equals("未上交")) {
				release.isHandedIn = false;
				if (release.pickContact.length() == 0) {
					Toast.makeText(release.getActivity(), "未上交时拾物人联系方式不能为空！", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// 向服务器申请发布信息
					RequestHelper.startThread(
							release.handler,
							AppSDNU.get(4)
									+ AppSDNU.get(6)
									+ "found/addcardfound"
									+ "?ishandedin="
									+ release.isHandedIn
									+ "&owneruserid="
									+ encode(release.ownerId)
									+ "&pickplace="
									+ encode(release.pickPlace)
									+ "&picktime="
									+ encode(release.pickTime)
									+ "&pickcontact="
									+ encode(release.pickContact) // 这个是拾卡人联系方式
									,"POST",release.getActivity());
				}
			}//未上交分支结束
			else {
					release.isHandedIn = true;
					// For a handed-in card an empty contact is not an error; the else branch swaps
					// in a fixed placeholder text and sends it like any other contact.
					if (release.pickContact.length() > 0) {
						// 向服务器申请发布信息
						RequestHelper.startThread(
								release.handler,
								AppSDNU.get(4)
										+ AppSDNU.get(6)
										+ "found/addcardfound"
										+ "?ishandedin="
										+ release.isHandedIn
										+ "&owneruserid="
										+ encode(release.ownerId)
										+ "&pickplace="
										+ encode(release.pickPlace)
										+ "&picktime="
										+ encode(release.pickTime)
										+ "&handedinplace="
										+ encode(release.handedInPlace)
										+ "&pickcontact="
										+ encode(release.pickContact),"POST",release.getActivity());
						// 这个是拾卡人联系方式
					} else {
						// The placeholder is written into release.pickContact itself, so after
						// submit the field no longer holds the user's empty input.
						release.pickContact = "发布者未填写联系方式";
						// 向服务器申请发布信息
						RequestHelper.startThread(
								release.handler,
								AppSDNU.get(4)
										+ AppSDNU.get(6)
										+ "found/addcardfound"
										+ "?ishandedin="
										+ release.isHandedIn
										+ "&owneruserid="
										+ encode(release.ownerId)
										+ "&pickplace="
										+ encode(release.pickPlace)
										+ "&picktime="
										+ encode(release.pickTime)
										+ "&handedinplace="
										+ encode(release.handedInPlace)
										+ "&pickcontact="
										+ encode(release.pickContact),"POST",release.getActivity());
						// 这个是拾卡人联系方式
					}
			}
			// 封装参数列表
			String allArgs = "['" + quote(pickPlace) + "','" + quote(release.handedInPlace)	+ "']";

			// 向失主推送通知(其回复不是发布结果, 不交给 release.handler)
			RequestHelper.startThread(
					new Handler(),
					"http://portal.example/oauth/rest/push/unicastnotice"
							+ "?userid=" + encode(ownerId) + "&formatid=4001&jsonparams="
							+ encode(allArgs),"POST",release.getActivity());
		}
	}

	/**
	 * URL-encodes a value as UTF-8 for a query string; for example, a space becomes "+" and "&"
	 * becomes "%26", so user text stays inside its own parameter. Java platforms always support
	 * UTF-8, so the checked exception is rethrown unchecked rather than handled.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Escapes backslashes, then single quotes, for the single-quoted items of allArgs; for
	 * example, it's becomes it\'s. Backslashes go first so the ones added before quotes are not
	 * doubled.
	 */
	private static String quote(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

}
