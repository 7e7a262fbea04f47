/*
 * Shows the signed-in user's certificates and runs the flow for applying for a new one. onCreate
 * shows a one-time guide and asks CertApplyPresent for the issued list, which comes back through
 * onGetCertList. That callback fills the list or shows the empty layout; tapping an entry checks
 * storage permission and then opens the share screen. Applying starts in the identity dialog,
 * which validates the User, then asks the presenter for applicable certificates, keyed by the
 * packId or certId extra. The answer arrives in onGetCanApplyCertList, which opens either the
 * no-certificate dialog or the selection dialog, and the selection dialog ends in applyCert.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.ImageDownloadShareActivity;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.modelx.CertModel;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.CertApplyPresent;
import com.galnevex.studyplatform.syinterface.CertApplyView;
import com.galnevex.studyplatform.view.ColorTextView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_cert_apply)
public class CertApplyActivity extends BaseActivity implements CertApplyView {
	/**
	 * Matches the request code that showPersonInfoDialog passes to
	 * CertApplyInfoModifyActivity.start, so onActivityResult can recognise the return from that
	 * screen.
	 */
	private static final int REQUEST_CODE = 0;

	@ViewInject(R.id.title)
	private CommonTitleView titleView;
	@ViewInject(R.id.prompt_info)
	private TextView prompt_info;
	@ViewInject(R.id.guide1_layout)
	private ViewGroup guide1Layout;
	@ViewInject(R.id.guide2_layout)
	private ViewGroup guide2Layout;
	@ViewInject(R.id.empty_layout)
	private ViewGroup emptyLayout;

	@ViewInject(R.id.apply)
	private TextView apply;

	@ViewInject(R.id.listview)
	private ListView listView;

	private SharedPreferences sp;

	private CertApplyPresent present;
	/**
	 * Holds the issued certificates from the last onGetCertList; stays null until then, and the
	 * identity dialog reads it to block editing once certificates exist.
	 */
	private List<CertModel> certList;

	private CheckPermission checkPermission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		x.view().inject(this);

		sp = PreferenceManager.getDefaultSharedPreferences(this);

		// Extras set by startActivity and startActivitys; either one being non-empty opens the
		// identity dialog at once and decides which presenter query the confirm button sends.
		packId = getIntent().getStringExtra("packId");
		certId = getIntent().getStringExtra("certId");
		checkPermission = new CheckPermission(this);
		// The flag defaults to true and is written false with a synchronous commit on first
		// display, so the guide appears only once for each preferences store.
		if (sp.getBoolean("show_cert_guide", true)) {
			sp.edit().putBoolean("show_cert_guide", false).commit();
			guide1Layout.setVisibility(View.VISIBLE);
		}
		// The presenter gets this activity both as context and as the CertApplyView whose
		// callbacks receive its results.
		present = new CertApplyPresent(this, this);
		present.getCertList();
		if (!TextUtils.isEmpty(packId)) {
			showPersonInfoDialog();
		}
		if (!TextUtils.isEmpty(certId)) {
			showPersonInfoDialog();
		}

		initUI();
	}

	private void initUI() {
		TextView headRightBtn = titleView.getRightTopTextBtn();
		headRightBtn.setTextColor(0xFF3A88FF);
		headRightBtn.setText("申请规则");

		// The title bar's right-hand text button opens the application rules dialog.
		headRightBtn.setOnClickListener(v -> {
			showRuleDialog();
		});

		// Selecting the TextView lets it scroll when the layout uses marquee ellipsizing.
		prompt_info.setSelected(true);
	}

	/**
	 * Receives the issued certificates, switches between the empty layout and the list, and
	 * rebuilds the adapter on every call.
	 */
	@Override
	public void onGetCertList(final List<CertModel> certList) {
		this.certList = certList;
		if (certList.isEmpty()) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			QuickAdapter<CertModel> adapter = new QuickAdapter<CertModel>(this, R.layout.adapter_list_item_cert, certList) {
				@Override
				protected void convert(BaseAdapterHelper helper, CertModel item) {
					helper.setText(R.id.course_name, item.getCertName());
					helper.setText(R.id.user_name, "申请人：" + User.getUser(context).getRealName());
					// Multiplies the timestamp by 1000L in long arithmetic because Date expects
					// milliseconds, so 1600000000 becomes 1600000000000.
					helper.setText(R.id.date, "申请时间：" + DateUtil.formatDateHM(new Date(item.getCreateTime() * 1000L)));
					helper.setText(R.id.course_number, "证书编号: " + item.getCertNo());
					// Types 0, 1 and 2 pick matching background and icon art; any other value
					// keeps the layout's defaults.
					switch (item.getCertType()) {
						case 0:
							helper.setBackgroundRes(R.id.item_layout, R.mipmap.bg_cert_item_xueshi);
							helper.setBackgroundRes(R.id.icon, R.mipmap.ic_cert_item_xueshi_big);
							break;
						case 1:
							helper.setBackgroundRes(R.id.item_layout, R.mipmap.bg_cert_item_jieye);
							helper.setBackgroundRes(R.id.icon, R.mipmap.ic_cert_item_jieye_big);
							break;
						case 2:
							helper.setBackgroundRes(R.id.item_layout, R.mipmap.bg_cert_item_hege);
							helper.setBackgroundRes(R.id.icon, R.mipmap.ic_cert_item_hege_big);
							break;
						default:
							break;
					}
				}
			};
			listView.setAdapter(adapter);
			// getPermission runs first, and the share screen opens only when isPermission is true
			// once that call returns.
			listView.setOnItemClickListener((parent, view, position, id) -> {
				getPermission();
				if (isPermission) {
					CertModel m = certList.get(position);
					// Appends the login token to both the full-size and the small URL, and names
					// the file from the student id joined to the certificate id plus ".png".
					ImageDownloadShareActivity.startShareFile(this, m.getCertTempUrlDown() + "&token=" + MMKVUtils.getLoginString(), m.getCertSmallUrlDown() + "&token=" + MMKVUtils.getLoginString(), m.getStudentId() + m.getCertId() + ".png");
				}
			});
		}
	}
	public boolean isPermission = false;
	/**
	 * Storage permissions checked before a certificate image is downloaded for sharing.
	 */
	public static final String[] PERMISSION = new String[] {
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE",
	};
	/**
	 * Before API 23 permissions are granted at install, so isPermission is set directly. On 23 and
	 * above, a true result from permissionSet starts PermissionActivity with request code 341 and
	 * clears the flag; otherwise it sets the flag.
	 */
	public void getPermission(){
		if (Build.VERSION.SDK_INT >= 23) {
			boolean isCheckPermission = checkPermission.permissionSet(PERMISSION);
			if (isCheckPermission == true) {
				PermissionActivity.startActivityForResult(this, 341, PERMISSION);
				isPermission = false;
			} else {
				isPermission = true;
			}
		}else{
			isPermission = true;
		}
	}

	String packId="";
	String certId="";
	/**
	 * Opens the no-certificate dialog when the presenter finds nothing applicable, and the
	 * selection dialog otherwise.
	 */
	@Override
	public void onGetCanApplyCertList(List<CertModel> canApplyCertList) {
		if (canApplyCertList.isEmpty()) {
			showNoCertDialog();
		} else {
			showCertApplyDialog(canApplyCertList);
		}
	}

	@Event(R.id.apply)
	private void applyCert(View view) {
		showPersonInfoDialog();
	}

	/**
	 * The first guide step hides itself, shows the second step and hides the apply button so the
	 * guide is not covered.
	 */
	@Event(R.id.guide1_ok)
	private void guide1Ok(View view) {
		guide1Layout.setVisibility(View.GONE);
		guide2Layout.setVisibility(View.VISIBLE);
		apply.setVisibility(View.GONE);
	}

	/**
	 * The last guide step brings back the apply button.
	 */
	@Event(R.id.guide2_ok)
	private void guide2OK(View view) {
		guide2Layout.setVisibility(View.GONE);
		apply.setVisibility(View.VISIBLE);
	}

	public void showRuleDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_cert_apply_rule, null);
		TextView btn = layout.findViewById(R.id.btn);
		AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
				.setView(layout)
				.create();

		// Moves the dialog window 210 pixels upward from its gravity position, relative to the
		// centred default; the other dialogs here use the same offset.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.y = -210;
		dialog.getWindow().setAttributes(params);

		btn.setOnClickListener(v -> {
			dialog.dismiss();
		});

		dialog.show();
	}

	/**
	 * Builds the identity confirmation dialog from the current User, so each call shows the latest
	 * stored values. Fields whose value is null keep their layout defaults.
	 */
	public void showPersonInfoDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_cert_apply_person_info, null);
		TextView btn1 = layout.findViewById(R.id.btn1);
		TextView btn2 = layout.findViewById(R.id.btn2);
		ColorTextView promptText = layout.findViewById(R.id.prompt);

		com.galnevex.studyplatform.Common.recyclerview.ViewHelper helper = new com.galnevex.studyplatform.Common.recyclerview.ViewHelper(layout);
		User user = User.getUser(this);
		if (user != null) {
			if (user.getRealName() != null) {
				helper.setText(R.id.user_name, user.getRealName());
			}
			if (user.getSex() != null) {
				helper.setText(R.id.user_sex, user.getSex());
			}
			if (user.getIdNumber() != null) {
				helper.setText(R.id.user_no, user.getIdNumber());
			}
		}
		// Passes the character range 25 to 36 of the prompt to ColorTextView for bold styling.
		promptText.setBold("身份信息用于生产您专属的证书，请确认身份信息无误，证书一旦生成，不可变更", 25, 36);

		AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
				.setView(layout)
				.create();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.y = -210;
		dialog.getWindow().setAttributes(params);

		// Editing is refused once any issued certificate has loaded; otherwise the dialog closes
		// and the edit screen opens with request code 0.
		btn1.setOnClickListener(v -> {
			if(certList != null && certList.size()>0){
				CommonTools.alertError(CertApplyActivity.this,"证书一旦生成, 用户信息不可修改");
				return;
			}
			dialog.dismiss();
			CertApplyInfoModifyActivity.start(CertApplyActivity.this, 0);
		});

		// Checks, in order, for an empty name, an empty id number and an id number starting with
		// "X", stopping at the first failure; "X123" is rejected while "123X" passes.
		btn2.setOnClickListener(v -> {
			if (StringUtil.isEmpty(user.getRealName())) {
				CommonTools.alertError(this, "真实姓名不能为空");
				return;
			}
			if (StringUtil.isEmpty(user.getIdNumber())) {
				CommonTools.alertError(this, "身份证号不能为空");
				return;
			}
			if (user.getIdNumber().length() > 0 && user.getIdNumber().substring(0, 1).equals("X")) {
				CommonTools.alertError(this, "请填写正确的身份证号码");
				return;
			}

			dialog.dismiss();
			// A non-empty packId takes precedence over certId; with neither set, the list request
			// is sent with an empty string.
			if (!TextUtils.isEmpty(packId)) {
				present.getCanApplyCertList(packId);
			} else if (!TextUtils.isEmpty(certId)) {
				present.getCanApplyCertLists(certId);
			} else {
				present.getCanApplyCertList("");
			}
		});

		dialog.show();
	}

	public void showNoCertDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_cert_no, null);
		TextView btn = layout.findViewById(R.id.btn);
		AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
				.setView(layout)
				.create();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.y = -210;
		dialog.getWindow().setAttributes(params);

		btn.setOnClickListener(v -> {
			dialog.dismiss();
		});

		// Skips show() while the activity is finishing, since the presenter's answer can arrive
		// after the user has left.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Lets the user pick exactly one certificate from the list and submits its id through
	 * present.applyCert.
	 */
	public void showCertApplyDialog(List<CertModel> certList) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_cert_apply, null);
		TextView btn = layout.findViewById(R.id.btn);
		ListView listView = layout.findViewById(R.id.listview);
		AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
				.setView(layout)
				.create();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.y = -210;
		dialog.getWindow().setAttributes(params);

		btn.setOnClickListener(v -> {
			CertModel select = null;
			// The loop does not stop early, so if several items are already checked the last one
			// wins.
			for (CertModel c : certList) {
				if (c.isChecked()) {
					select = c;
				}
			}
			if (select == null) {
				CommonTools.alertError(this, "请选择要申请的证书");
				return;
			}
			dialog.dismiss();
			present.applyCert(select.getId());
		});

		// Shows a check mark only on the checked item and picks the icon by type, as in the main
		// list.
		QuickAdapter<CertModel> adapter = new QuickAdapter<CertModel>(this, R.layout.adapter_list_item_cert_apply, certList) {
			@Override
			protected void convert(BaseAdapterHelper helper, CertModel item) {
				helper.setText(R.id.course_name, item.getCertName());
				helper.setVisible(R.id.check, item.isChecked());

				switch (item.getCertType()) {
					case 0:
						helper.setBackgroundRes(R.id.icon, R.mipmap.ic_cert_item_xueshi);
						break;
					case 1:
						helper.setBackgroundRes(R.id.icon, R.mipmap.ic_cert_item_jieye);
						break;
					case 2:
						helper.setBackgroundRes(R.id.icon, R.mipmap.ic_cert_item_hege);
						break;
					default:
						break;
				}
			}
		};
		listView.setAdapter(adapter);
		// Unchecks everything, then checks the tapped row and refreshes, which keeps at most one
		// row selected.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			for (CertModel c : certList) {
				c.setChecked(false);
			}
			certList.get(position).setChecked(true);
			adapter.notifyDataSetChanged();
		});

		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Request code 0 is the return from CertApplyInfoModifyActivity. A result code of 1 clears
	 * isPermission and anything else sets it, so the default RESULT_CANCELED (0) sets it. Either
	 * way the identity dialog reopens with the reloaded user data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == 1) {
				Log.i("lrf", "000000");
				isPermission = false;
			} else {
				Log.i("lrf", "1111111");
				isPermission = true;
			}
			showPersonInfoDialog();

		}
	}

	/**
	 * Clearing the bundle after super drops the saved view and fragment state, so a recreated
	 * activity starts as if fresh.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.clear();
	}

	/**
	 * The certType argument is stored as the packId extra, which makes the confirm button query by
	 * pack.
	 */
	public static void startActivity(Context context, String certType) {
		Intent intent = new Intent(context, CertApplyActivity.class);
		intent.putExtra("packId", certType);
		context.startActivity(intent);
	}

	/**
	 * The certType argument is stored as the certId extra, which routes the query to
	 * getCanApplyCertLists.
	 */
	public static void startActivitys(Context context, String certType) {
		Intent intent = new Intent(context, CertApplyActivity.class);
		intent.putExtra("certId", certType);
		context.startActivity(intent);
	}
}
