/*
 * Shows a paged list of the people the user follows so they can be invited to answer a question,
 * with a header row of share buttons for that question. loadData sends the page number and
 * question id to the "app/user/me_follow" endpoint and passes the parsed FollowModel list to
 * addData. addData fills dataList, which backs the QuickAdapter. Pull-to-refresh resets currPage
 * to 1 and load-more advances it. Tapping a row's invite button stores the row in currItem and
 * calls QuestionPresent.inviteQuestion, and the reply comes back through onFlag, which marks that
 * row as invited. The question given to setQuestion is read by the request parameters, the avatar
 * prefetch, the share buttons and the invite calls.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.modelx.FollowModel;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.SharedUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 邀请回答列表,关注:未邀请,已邀请
 *
 */
@ContentView(R.layout.fragment_invite_follow)
public class InviteFollowFragment extends BaseFragment implements IQuestionView {

	/**
	 * xUtils fills these view fields during onCreateView, so they are null before it runs.
	 */
	@ViewInject(R.id.listview)
	ListView listView;
	@ViewInject(R.id.no_data_layout)
	ViewGroup noDataLayout;
	@ViewInject(R.id.no_data_img)
	ImageView noDataImg;
	@ViewInject(R.id.no_data_text)
	TextView noDataText;
	@ViewInject(R.id.no_net_layout)
	ViewGroup noNetLayout;
	@ViewInject(R.id.refreshlayout)
	SmartRefreshLayout refreshLayout;

	
	/**
	 * Holds dataList itself, so addData can change the list in place and then notify the adapter.
	 */
	protected QuickAdapter<FollowModel> adapter;
	protected List<FollowModel> dataList = new ArrayList<>();

	/**
	 * When true, onResume reloads page 1, but only while currPage is still 1.
	 */
	protected boolean freshDataOnResume = true;
	/**
	 * The last page requested, starting at 1. addData treats 1 as "replace the list" and any
	 * higher value as "append".
	 */
	protected int currPage = 1;
	/**
	 * Endpoint path that loadData passes to ServerNetUtil.request.
	 */
	private String code = "app/user/me_follow";
	/**
	 * The row whose invite button was tapped last. onFlag changes this row when the invite reply
	 * arrives.
	 */
	private FollowModel currItem;

	private boolean isFanList;
	
	private Activity activity;
	
	
	private QuestionModel question;
	
	private QuestionPresent questionPresent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout named in @ContentView and injects the annotated fields in one step.
		return x.view().inject(this, inflater, container);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// getAdapter also creates questionPresent and sets the empty-state text, so it must run
		// before any row can be tapped.
		adapter = getAdapter();
		if (adapter != null) listView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				currPage = 1;
				loadData(currPage);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// Incremented before the request. A failed load-more steps the counter back,
				// so the next load-more asks for the same page again.
				currPage++;
				loadData(currPage);
			}
		});
		initUI();
		// onResume runs right after this and, while currPage is 1 and freshDataOnResume is true,
		// requests page 1 again.
		loadData(1);
	}
	
	
	
	
	/**
	 * Adds the share header and starts downloading the question avatar, because the share calls
	 * need it as a local file.
	 */
	void initUI(){
		listView.addHeaderView(initHeaderView());
		sharedUtil=new SharedUtil((BaseActivity) getActivity(),null);
		if(question!=null&&question.getAvatarUrl()!=null){
			// The file is stored in webImgFile only in onSuccess. A share tapped before that, or
			// after a failed download, passes whatever webImgFile holds, which starts as null.
			x.image().loadFile(question.getAvatarUrl(), ImageUtil.getDefaultImageOptions(), new Callback.CacheCallback<File>(){
				@Override
				public boolean onCache(File arg0) {
					Log.d("TAG", "load img "+"onCache");
					return false;
				}

				@Override
				public void onSuccess(File arg0) {
					Log.d("TAG", "load img "+"success");
					webImgFile=arg0;
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					Log.d("TAG", "load img "+"onError");
				}

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					Log.d("TAG", "load img "+"onCancelled");
				}

				@Override
				public void onFinished() {
					Log.d("TAG", "load img "+"onFinished");
				}
				
			});
		}
		
	}

	private SharedUtil sharedUtil;
	private File webImgFile;
	/**
	 * Each of the four buttons builds the same Param from the question and differs only in the
	 * SHARE_MEDIA target it passes to SharedUtil.
	 */
	private View initHeaderView() {
		View headerView=LayoutInflater.from(getContext()).inflate(R.layout.view_invite_follow_share, null);
		ViewHelper vh=new ViewHelper(headerView);
		vh.setOnClickListener(R.id.wx, new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ShareActivity.Param param = new ShareActivity.Param(question.getQuestionName(), question.getQuestionDesc(), question.getAvatarUrl(),question.getShareUrl());
				 sharedUtil.shared((BaseActivity)getActivity(), param, webImgFile, SHARE_MEDIA.WEIXIN);
			
			}
			
		});
		vh.setOnClickListener(R.id.qq, new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ShareActivity.Param param = new ShareActivity.Param(question.getQuestionName(), question.getQuestionDesc(), question.getAvatarUrl(),question.getShareUrl());
				 sharedUtil.shared((BaseActivity)getActivity(), param, webImgFile, SHARE_MEDIA.QQ);
			
			}
			
		});
		vh.setOnClickListener(R.id.friend, new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ShareActivity.Param param = new ShareActivity.Param(question.getQuestionName(), question.getQuestionDesc(), question.getAvatarUrl(),question.getShareUrl());
				sharedUtil.shared((BaseActivity)getActivity(), param, webImgFile, SHARE_MEDIA.WEIXIN_CIRCLE);
			
			}
		});
		vh.setOnClickListener(R.id.sina, new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ShareActivity.Param param = new ShareActivity.Param(question.getQuestionName(), question.getQuestionDesc(), question.getAvatarUrl(),question.getShareUrl());
				 sharedUtil.shared((BaseActivity)getActivity(),param, webImgFile, SHARE_MEDIA.SINA);
			}
			
		});
		return headerView;
		
		
	}


	QuickAdapter<FollowModel> getAdapter(){
		// QuestionPresent reports back to this fragment through the IQuestionView callbacks,
		// onFlag in particular.
		questionPresent=new QuestionPresent(getContext(), this);
		
		// Passing false leaves noDataImg's visibility as the layout sets it.
		setEmptyLayout("你还没有关注任何人~", R.mipmap.follow_empty_data,false);
		return new QuickAdapter<FollowModel>(
				getContext(),
				R.layout.adapter_list_item_invite_answer, dataList) {
			
			@Override
			protected void convert(BaseAdapterHelper helper, final FollowModel item) {
				helper.setText(R.id.user_name, item.getNickname());
				// An inviteState of 0 shows the active invite icon. Any other value shows the gray
				// one.
				helper.setImageResource(R.id.invite, item.getInviteState()==0?R.mipmap.ic_question_invite_user:R.mipmap.ic_question_invite_user_gray);
				x.image().bind((ImageView) helper.getView(R.id.user_photo), item.getAvatarUrl(), ImageUtil.getUserImageOptions());
				helper.setOnClickListener(R.id.invite, new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						// Stored before the request so that onFlag knows which row to mark. A
						// second tap before the reply overwrites it.
						currItem=item;
						// Invites the followed user by resourceId to the current question. Unlike
						// the system list, the tap is sent whatever the row's inviteState is.
						questionPresent.inviteQuestion(question.getId(), item.getResourceId());
					}
					
				});

			}};
	}
	

	

	@Override
	public void onResume() {
		super.onResume();
		if(currPage==1&&freshDataOnResume){
			loadData(1);
		}
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fires on every visibility change, both shown and hidden, and always reloads page 1. It
		// resets currPage, so addData replaces the list.
		if(activity!=null){
			currPage = 1;
			loadData(1);
		}
	}

	/**刷新界面*/
	@Event(R.id.no_net_layout)
	private void refresh(View view){
		currPage = 1;
		loadData(1);
	}

	

	/**添加数据，刷新界面*/
	public void addData(List<FollowModel> addList) {
		// Stops the refresh spinner on every successful response, whether it came from a refresh
		// or a load-more.
		refreshLayout.finishRefresh();
		noNetLayout.setVisibility(View.GONE);

		// When currPage is 1, the response replaces the old rows. For example, after a refresh
		// with 20 rows shown, a page 1 reply of 10 rows leaves 10.
		if(currPage==1){
			dataList.clear();
			adapter.notifyDataSetChanged();
		}
		// A null or empty page is read as the end of the list, and further load-more is turned off
		// until the next refresh resets it.
		if (addList != null && !addList.isEmpty()) {
			refreshLayout.finishLoadMore();
			dataList.addAll(addList);
			adapter.notifyDataSetChanged();
		}else{
			refreshLayout.finishLoadMoreWithNoMoreData();
		}
		// The empty view depends on the whole list, not on the last page, so an empty page 3 still
		// shows the earlier rows.
		if (dataList.isEmpty()) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		
		}

	}

	/** 无网或失败，重置刷新状态 **/
	public void onGetFailed() {
		// Both the load-more and refresh indicators are closed, because the failed request may
		// have been either one.
		refreshLayout.finishLoadMore();
		refreshLayout.finishRefresh();
		noNetLayout.setVisibility(View.VISIBLE);
		
		

	}
	
	
	/**
	 * 设置空白页数据
	 */
	public void setEmptyLayout(String message, int imgRes,
			boolean isSetVisible) {
		noDataText.setText(message);
		noDataImg.setImageResource(imgRes);
		// This can only make the image visible. Passing false never hides it.
		if (isSetVisible) {
			noDataImg.setVisibility(View.VISIBLE);
		}
	}


	public void refreshListUI() {
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * The parameter hides the field of the same name. The response handlers use the requested
	 * page, and reach the field through InviteFollowFragment.this.
	 */
	void loadData(final int currPage){
		Map<String, String> map=new HashMap<>();
		map.put("page", String.valueOf(currPage));
		// resourceId is sent only when a question with a non-null id has been set.
		if(question!=null&&question.getId()!=null)map.put("resourceId", question.getId());
		ServerNetUtil.request(getActivity(),code,map,new NetResponseListener(getActivity()){

			@Override
			public void onSuccess(String jsonStr) {
				super.onSuccess(jsonStr);
				// The result goes to addData even if parsing gives null, and addData treats null
				// as an empty page.
				List<FollowModel> list=JsonUtil.getListObjFromJsonStr(jsonStr, FollowModel.class);
				addData(list);
			}

			@Override
			public void onNoResponseError(String jsonStr) {
				super.onNoResponseError(jsonStr);
				// Steps the counter back only if it still equals the failed page. For example, if
				// page 3 fails, the field goes from 3 to 2; if a refresh has already reset it to
				// 1, it is left alone.
				if(currPage>1&&InviteFollowFragment.this.currPage==currPage)InviteFollowFragment.this.currPage--;
				onGetFailed();
			}

		});
	}
	
	
	/**
	 * These IQuestionView callbacks are left empty because this screen only sends invites.
	 */
	@Override
	public void onGetChildComment(List<QCommentModel> list) {
		
	}
	
	@Override
	public void onDelFlag(String status, String message) {
		
	}
	
	@Override
	public void onFlag(String status, String message) {
		// Only the message "13" is treated as success, and status is not checked. The row changed
		// is the one stored at the last tap.
		if(message.equals("13")){
			currItem.setInviteState(1);
			adapter.notifyDataSetChanged();
			CommonTools.alertSucc(getActivity(), "邀请成功");
		}
		
	}
	
	
	/**
	 * Sets the question that the share header, invites and list requests refer to.
	 */
	public void setQuestion(QuestionModel question) {
		this.question = question;
	}



	@Override
	public void onDelQuestion() {
		
		
	}
	
}
