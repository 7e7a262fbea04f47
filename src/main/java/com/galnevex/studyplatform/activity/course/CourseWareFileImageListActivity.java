/*
 * Shows a paged list of course files for one file group and pack, with image items drawn as
 * thumbnails and all other items shown with a fixed PDF icon. Tapping an image opens a full-screen
 * popup with a zoomable view, and its loaded drawable can be saved to the system gallery. After a
 * save the item is marked as downloaded and the presenter is told. Tapping any other item opens a
 * PDF already cached under the app's downloadCourse folder, or runs the permission check and, if
 * the flag ends true, has the presenter download it. onUpApkOnSuccess then opens the downloaded
 * file, using the id stored in currentId at click time.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.AbstractListActivity;
import com.galnevex.studyplatform.activity.common.PdfViewActivity;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.course.interfaces.ICoursewareFileImageView;
import com.galnevex.studyplatform.activity.course.mode.CourseWareBean;
import com.galnevex.studyplatform.activity.course.mode.CourseWareItemBean;
import com.galnevex.studyplatform.activity.course.present.CourseWareListPresent;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.view.ZoomImageView;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.OnImageListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_courseware_file_image_list_layout)
public class CourseWareFileImageListActivity extends AbstractListActivity<CourseWareItemBean>
										implements ICoursewareFileImageView{
	@ViewInject(R.id.title) private CommonTitleView titleView;
	private CourseWareListPresent coursewarePresent;
	private QuickAdapter<CourseWareItemBean> adapter;
	private int fileGroupId;
	private int packId;
	private File pdfFile;
	private String currentId;
	PopupWindow popupwindow;
	ViewGroup root;
	private Bitmap mBitmap;
	private BitmapDrawable bitmapDrawable;
	/**
	 * Server path sent with every page request in loadData.
	 */
	private String code = "/app/course_file/page";
	/**
	 * getPermission launches with 341, not this value; onActivityResult handles both codes the
	 * same way.
	 */
	private static final int REQUEST_CODE =0 ;//requestCode用于权限申请回调接口中的区分回调
	public static final String[] PERMISSION = new String[]
			{ "android.permission.WRITE_EXTERNAL_STORAGE", //写内存卡的权限
			  "android.permission.READ_EXTERNAL_STORAGE"}; //读内存卡的权限。
	private CheckPermission checkPermission;
	/**
	 * Written by getPermission and onActivityResult, and read by onItemClick straight after
	 * getPermission returns.
	 */
	public boolean isPermission = false;
	private String fileName="";
	@Override
	public QuickAdapter<CourseWareItemBean> getAdapter() {
		// Kept in a field so saveImageToSysAlbum can refresh the rows after it changes a bean's
		// downState.
		adapter = new QuickAdapter<CourseWareItemBean>(this,R.layout.adapter_courseware_file_image_item,dataList) {
			@Override
			protected void convert(BaseAdapterHelper helper, CourseWareItemBean bean) {
				// Any fileGroup other than 1 gets the fixed PDF icon instead of a loaded
				// thumbnail.
				if(bean.getFileGroup()==1){//图片
					YWImageLoader.loadImage((ImageView)helper.getView(R.id.pptImage),bean.getFilePath());
				}else {
					((ImageView) helper.getView(R.id.pptImage)).setImageResource(R.mipmap.icon_kj_pdf);
				}
				helper.setText(R.id.fileName,bean.getFileName());
				helper.setText(R.id.fileNumber,bean.getFileSizeStr());
				helper.setText(R.id.fileTime,bean.getCreateTime());
				// Visibility is set in both branches, so the marker always matches the current
				// bean; only downState 1 shows it.
				if(bean.getDownState()==1){
					helper.setVisible(R.id.downState,true);
				}else{
					helper.setVisible(R.id.downState,false);
				}
			}
		};
		return adapter;
	}
	@Override
	public void loadData(int page) {
		Map resquestMap = new HashMap();
		resquestMap.put("pageNum",page);
		resquestMap.put("pageSize",10);
		resquestMap.put("fileGroupId",fileGroupId);
		resquestMap.put("packId",packId);
		ServerNetUtil.request(CourseWareFileImageListActivity.this, code, resquestMap, new NetResponseListener(CourseWareFileImageListActivity.this){
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				CourseWareBean courseWareBean=JsonUtil.getObjFromJsonStr(response,CourseWareBean.class);
				List<CourseWareItemBean> list=courseWareBean.getList();
				addData(list);
			}
			@Override
			public void onNoResponseError(String response) {
				super.onNoResponseError(response);
				onGetFailed();
			}
		});
	}


	@Override
	public void onItemClick(CourseWareItemBean bean, int position) {
		// Reset first so an image click or an early return leaves no stale id for
		// onUpApkOnSuccess.
		currentId="";
		if(bean.getFileGroup()==1){
			initPopupWindowView(bean.getFilePath(),bean);
		}else{
			if (dataList == null || dataList.get(position).getFileName() == null) return;
			// Cache path is <sd package path>downloadCourse/<fileName>.pdf; for example a fileName
			// of "unit1" gives ".../downloadCourse/unit1.pdf".
			String root = CommonTools.getSdPackagePath(CourseWareFileImageListActivity.this)+ "downloadCourse/";
			pdfFile = new File(root + dataList.get(position).getFileName() + ".pdf");
			// The file name comes from server data; a name such as "../x" resolves outside
			// downloadCourse, and the click is then ignored.
			if (!isInsideFolder(new File(root), pdfFile)) return;
			// Set only after the path check passes; onUpApkOnSuccess passes it on to the PDF
			// viewer.
			currentId=bean.getId()+"";
            if (pdfFile.exists()) {
				PdfViewActivity.startWeb(this, pdfFile,"课件预览",bean.getId()+"");
            } else {
                if (dataList == null || dataList.get(position).getFilePath() == null) return;
				// If getPermission starts PermissionActivity it leaves isPermission false, so
				// nothing downloads on this click; a later tap after the result arrives does.
				getPermission();
                if(isPermission) {
					coursewarePresent.upApk(dataList.get(position).getFilePath(), CommonTools.getSdPackagePath(CourseWareFileImageListActivity.this) + "downloadCourse/" + dataList.get(position).getFileName() + ".pdf");
				}
            }
		}
	}
	/**
	 * Compares canonical paths and appends a separator to the base, so a sibling such as
	 * "downloadCourseX" does not count as inside "downloadCourse". Any IOException while resolving
	 * a path counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Below API 23 the flag is simply set true. From API 23 on, a true result from permissionSet
	 * starts PermissionActivity with code 341 and clears the flag.
	 */
	public void getPermission(){
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
			if (checkPermission.permissionSet(PERMISSION)) {
				PermissionActivity.startActivityForResult(this, 341, PERMISSION);
				isPermission = false;
			} else {
				isPermission = true;
			}
		}else {
			isPermission = true;
		}
	}
	/**
	 * Builds a focusable, full-screen popup. bitmapDrawable is set only when the image load
	 * succeeds, so pressing save before then does nothing.
	 */
	public void initPopupWindowView(String imagePath,CourseWareItemBean itemView) {
		// 获取自定义布局的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_course_image_item, null, false);
		// 创建全屏的PopupWindow实例
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		ZoomImageView zoomImage= (ZoomImageView)customView.findViewById(R.id.zoomImage1);
		YWImageLoader.loadImage(zoomImage, imagePath, null, new OnImageListener() {
			@Override
			public void onSuccess(Drawable drawable) {
				// Assumes the loader hands back a BitmapDrawable; saveImageToSysAlbum reads its
				// bitmap.
				bitmapDrawable= (BitmapDrawable) drawable;
			}
			@Override
			public void onFail(String message) {

			}
		});
		TextView downImage= (TextView) customView.findViewById(R.id.downImage);
		LinearLayout popRoot= (LinearLayout) customView.findViewById(R.id.popRoot);
		downImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The clicked bean is passed along so the save can mark it as downloaded.
				saveImageToSysAlbum(CourseWareFileImageListActivity.this,itemView);
			}
		});
		popRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupwindow.dismiss();
			}
		});
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
//设置PopupWindow外部区域是否可触摸
		popupwindow.setOutsideTouchable(true);
		// Anchored to the content root captured in onCreate; both popup dimensions are
		// MATCH_PARENT.
		popupwindow.showAsDropDown(root);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are injected and intent extras read before super.onCreate, so titleView and the
		// ids are already set when the base class's onCreate runs.
		x.view().inject(this);
		freshDataOnResume = false;
		try {
			// A missing or non-numeric extra leaves fileGroupId at 0, since Integer.parseInt(null)
			// also throws NumberFormatException.
			fileGroupId = Integer.parseInt(getIntent().getStringExtra("fileGroupId"));
		} catch (NumberFormatException e) {
		}
		fileName=getIntent().getStringExtra("filegroupname");
		titleView.setTitle(fileName);
		checkPermission = new CheckPermission(this);
		coursewarePresent = new CourseWareListPresent(this,this);
		// Not guarded, so packId must be a numeric string; startActivity passes it as one.
		packId=Integer.parseInt(getIntent().getStringExtra("packId"));
		Debug.d("CourseWareFileImageListActivity", "onCreate= fileGroupId " + fileGroupId+" packId "+packId);
		super.onCreate(savedInstanceState);
		// Captured after super.onCreate has set the content view; it is used as the popup anchor.
		root=(ViewGroup)findViewById(android.R.id.content);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For either code, PERMISSIONS_DENIED clears the flag and any other result sets it.
		if(requestCode ==REQUEST_CODE ){
			if(resultCode ==PermissionActivity.PERMISSIONS_DENIED){
				isPermission = false;
			}else{
				isPermission = true;
			}

		}else if (341 == requestCode){
			if(resultCode ==PermissionActivity.PERMISSIONS_DENIED){
				isPermission = false;
			}else{
				isPermission = true;
			}
		}
	}
	/**
	 * All three extras travel as strings; onCreate parses the two ids into ints.
	 */
	public static void startActivity(Context context, String fileGroupId, String packId,String fileGroupName) {
		Intent it = new Intent();
		it.setClass(context, CourseWareFileImageListActivity.class);
		it.putExtra("fileGroupId", fileGroupId);
		it.putExtra("packId", packId);
		it.putExtra("filegroupname",fileGroupName);
		context.startActivity(it);
	}
	/**
	 * Returns silently if no image has loaded, and shows a failure toast if the bitmap or the
	 * MediaStore insert is null. On success it marks the bean (downState 1) before
	 * notifyDataSetChanged, so the row redraws with the marker, then reports the id through
	 * sendDown.
	 */
	public void saveImageToSysAlbum(Context context, final CourseWareItemBean itemBean) {
		if (bitmapDrawable == null) {
			return;
		}
		mBitmap =bitmapDrawable.getBitmap();
		if(mBitmap == null) {
			Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// 插入系统图库并通知图库更新
		String insertedUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), mBitmap, "HaiGouShareCode", "");
		if (insertedUrl == null) {
			Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// API 19 and above send a single-file scan broadcast; older versions broadcast a mount of
		// external storage instead.
		if (Build.VERSION.SDK_INT >= 19) {
			String name="siyuanxinli"+System.currentTimeMillis()+".png";
			File file=new File(name);
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			context.sendBroadcast(mediaScanIntent);
		} else {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
		Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
		popupwindow.dismiss();
		itemBean.setDownState(1);
		adapter.notifyDataSetChanged();
		coursewarePresent.sendDown(itemBean.getId()+"");
	}
	/**
	 * Left empty; this screen acts only on onUpApkOnSuccess.
	 */
	@Override
	public void onUploadSuccess() {

	}

	@Override
	public void onUploadFailed() {

	}

	@Override
	public void onUpApkOnSuccess(File file) {
		Debug.d("lrf","file="+file.getAbsolutePath());
		Debug.d("lrf","filess="+file);
		PdfViewActivity.startWeb(this, file,"课件预览",currentId);
	}
}
