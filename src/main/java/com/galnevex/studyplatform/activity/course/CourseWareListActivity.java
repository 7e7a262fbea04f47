/*
 * Hosts three pager pages (all files, file list and image list), each given the same parentId and
 * packId as its own arguments, and keeps a custom tab header in step with the pager. Tapping a tab
 * sets currTab and moves the pager, a swipe sets currTab in onPageSelected, and both then call
 * updateTabUI. updateTabUI resets every tab and highlights the one for currTab. The screen also
 * opens the download dialog and the search screen. It handles the result of storage permission
 * request 341 by setting the file-list fragment's flag, or by offering a dialog that leads to the
 * app's settings page.
 */
package com.galnevex.studyplatform.activity.course;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.fragment.CourseWareListAllFragment;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.TabCourseWareFileListFragment;
import com.galnevex.studyplatform.fragment.TabCourseWareImageListFragment;
import com.galnevex.studyplatform.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_courseware_list)
public class CourseWareListActivity extends BaseActivity {
    @ViewInject(R.id.header_left_button_img)private View header_left_button_img;
    @ViewInject(R.id.viewpager)private ViewPager viewPager;
    @ViewInject(R.id.tab1All)private TextView tabBtn1;
    @ViewInject(R.id.tab2File)private TextView tabBtn2;
    @ViewInject(R.id.tab3Image)private TextView tabBtn3;
    @ViewInject(R.id.indicator1)private ImageView indicator1;
    @ViewInject(R.id.indicator2)private ImageView indicator2;
    @ViewInject(R.id.indicator3)private ImageView indicator3;
    @ViewInject(R.id.indicator4)private ImageView indicator4;
    @ViewInject(R.id.indicator5)private ImageView indicator5;
    @ViewInject(R.id.progress) private View progressView;
 
  
    private CourseWareListAllFragment tab1AllFileFragment;
   
    private TabCourseWareFileListFragment tab2FileListFragment;
    private TabCourseWareImageListFragment tab3ImageListFragment;
    /**
     * Must stay within 0–2, matching the fragment order in initUI; any other value leaves every
     * tab unhighlighted.
     */
    private int currTab =0;//0全部，1文件列表，2图片
    int parentId,packId;
    Dialog dialog=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing or non-numeric extra leaves parentId at 0.
            parentId = Integer.parseInt(getIntent().getStringExtra("parentId"));
        } catch (NumberFormatException e) {
        }
        // Not guarded, so packId must be a numeric string; startActivity passes it as one.
        packId=Integer.parseInt(getIntent().getStringExtra("packId"));
        // Injection runs before initUI, which uses the injected views and the ids read above.
        x.view().inject(this);
        initUI();
    }
    @Override
    protected  void  onResume(){
        super.onResume();
    }
    private void initUI() {
        // Each fragment gets its own Bundle holding the same two ints.
        List<Fragment> fragments = new ArrayList<Fragment>(3);
            tab1AllFileFragment = new CourseWareListAllFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("parentId",parentId);
            bundle.putInt("packId",packId);
            tab1AllFileFragment.setArguments(bundle);
            tab2FileListFragment = new TabCourseWareFileListFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("parentId",parentId);
            bundle1.putInt("packId",packId);
            tab2FileListFragment.setArguments(bundle1);
            tab3ImageListFragment = new TabCourseWareImageListFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("parentId",parentId);
            bundle2.putInt("packId",packId);
            tab3ImageListFragment.setArguments(bundle2);
        fragments.add(tab1AllFileFragment);
        fragments.add(tab2FileListFragment);
        fragments.add(tab3ImageListFragment);
        FragmentAdapter myPagerAdapter = new FragmentAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(myPagerAdapter);
        // With three pages a limit of 3 keeps every fragment alive, so tab2FileListFragment stays
        // attached when onRequestPermissionsResult writes its flag.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currTab =i;
                updateTabUI();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        header_left_button_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseWareListActivity.this.finish();
            }
        });
        // Highlights tab 0 at start, before any page event has fired.
        updateTabUI();
    }

    private void search(){
        CourseSearchWareListActivity.startActivity(CourseWareListActivity.this,""+parentId,""+packId);
    }

    /**
     * Greys out all three tabs (0xff999999), hides all five indicators and clears fake bold, then
     * gives only the current tab dark text (0xff333333), bold and its indicator.
     */
    private void updateTabUI(){
        tabBtn1.setTextColor(0xff999999);
        tabBtn2.setTextColor(0xff999999);
        tabBtn3.setTextColor(0xff999999);
        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        indicator3.setVisibility(View.INVISIBLE);
        indicator4.setVisibility(View.INVISIBLE);
        indicator5.setVisibility(View.INVISIBLE);
        tabBtn1.getPaint().setFakeBoldText(false);
        tabBtn2.getPaint().setFakeBoldText(false);
        tabBtn3.getPaint().setFakeBoldText(false);
        switch (currTab){
            case 0:{
                tabBtn1.setTextColor(0xff333333);
                tabBtn1.getPaint().setFakeBoldText(true);
                indicator1.setVisibility(View.VISIBLE);
                break;
            }
            case 1:{
                tabBtn2.setTextColor(0xff333333);
                tabBtn2.getPaint().setFakeBoldText(true);
                indicator2.setVisibility(View.VISIBLE);
                break;
            }
            case 2:{
                tabBtn3.setTextColor(0xff333333);
                tabBtn3.getPaint().setFakeBoldText(true);
                indicator3.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Bound by xUtils injection; each tab handler sets currTab itself rather than waiting for the
     * page callback.
     */
    @Event(value = R.id.tab1All)
    private void openTab1(View btn)
    {
        currTab =0;
        viewPager.setCurrentItem(0,true);
        updateTabUI();
    }

    @Event(value = R.id.tab2File)
    private void openTab2(View btn)
    {
        currTab =1;
        viewPager.setCurrentItem(1,true);
        updateTabUI();
    }

    @Event(value = R.id.tab3Image)
    private void openTab3(View btn)
    {
        currTab =2;
        viewPager.setCurrentItem(2,true);
        updateTabUI();
    }

    private void showProgressView(boolean isShow){
        if(isShow){
            progressView.setVisibility(View.VISIBLE);
        }else{
            progressView.setVisibility(View.GONE);
        }
    }

    @Event(value = R.id.download)
    private void openDown(View btn)
    {
        // The dialog is kept in a field so its own click listener can dismiss it.
        dialog = DialogUtils.showCourseDownDialog(CourseWareListActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Event(value = R.id.goSearch)
    private void goSearch(View btn){
        search();
    }

    /**
     * Both ids travel as strings; onCreate parses them into ints.
     */
    public static void startActivity(Context context,String parentId, String packId){
        Intent it = new Intent();
        it.setClass(context, CourseWareListActivity.class);
        it.putExtra("parentId",parentId);
        it.putExtra("packId",packId);
        context.startActivity(it);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (341 == requestCode){
                if(grantResults.length>0 && grantResults[0]==0){
                    tab2FileListFragment.isPermission = true;
                }else {
                    // After a denial this returns false when the system will no longer show the
                    // request, and only then is the settings dialog offered.
                    boolean hasPermission = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!hasPermission) {
                        String msg = "为了正常预览PDF文件，我们需要先将文件保存到本地，请允许应用访问您的" + "存储空间";
                        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
                        // 文字部分样式
                        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 35, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 35, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                         dialog = DialogUtils.showquanxianDialog(CourseWareListActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                it.setData(Uri.fromParts("package", getPackageName(), null));
                                // The settings result comes back as code 341 to onActivityResult,
                                // which only passes it on to super.
                                startActivityForResult(it, 341);
                                dialog.dismiss();
                            }
                        }, builder);
                        dialog.show();
                    }
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
