/*
 * Lists users that the server suggests for a question and lets the user invite them.
 * onActivityCreated creates an InviteSystemPresent and a QuestionPresent and asks the first one
 * for the list of questionId. Each result arrives in onGetSystemInviteList, which builds a new
 * adapter over the returned list and puts it on the ListView. Invite taps go through
 * QuestionPresent, and onFlag marks the tapped row as invited. setQuestionId is expected to be
 * called before these requests run.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.InviteModel;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.present.InviteSystemPresent;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.galnevex.studyplatform.syinterface.InviteSystemView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.CommonTools;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 邀请回答-系统回答
 *
 */
@ContentView(R.layout.fragment_invite_system)
public class InviteSystemFragment extends Fragment implements InviteSystemView,IQuestionView {

	@ViewInject(R.id.listview)
	private ListView listView;

	/**
	 * Used both to fetch the list and to send invites. It is null until setQuestionId is called.
	 */
	private String questionId;

	InviteSystemPresent present;
	private QuickAdapter<InviteModel> adapter;
	/**
	 * The row whose invite button was tapped last, so onFlag can update it.
	 */
	private InviteModel currItem;

	QuestionPresent questionPresent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		questionPresent = new QuestionPresent(getContext(), this);
		present = new InviteSystemPresent(getContext(), this);
		// The list is not cached. Each request's result replaces the adapter as a whole.
		present.getSystemInviteList(questionId);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Skipped before onActivityCreated has created the presenter. After that, each visibility
		// change, both shown and hidden, fetches the list again.
		if (present != null)
			present.getSystemInviteList(questionId);
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;

	}

	@Override
	public void onGetSystemInviteList(List<InviteModel> list) {
		// A new adapter is built for every delivery, so any earlier adapter and its rows are
		// dropped.
		adapter = new QuickAdapter<InviteModel>(getContext(),
				R.layout.adapter_list_item_invite_answer, list) {
			@Override
			protected void convert(BaseAdapterHelper helper, final InviteModel item) {
				helper.setText(R.id.user_name, item.getNickname());
				x.image()
						.bind((ImageView) helper.getView(R.id.user_photo),
								item.getAvatarUrl(),
								ImageUtil.getUserImageOptions());
				helper.setImageResource(R.id.invite,item.getInviteState() == 0 ? R.mipmap.ic_question_invite_user
						: R.mipmap.ic_question_invite_user_gray);
				helper.setOnClickListener(R.id.invite, new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						currItem=item;
						// Only rows with an inviteState of 0 send a request, so a row already
						// marked invited does nothing when tapped. The row still becomes currItem.
						if(item.getInviteState()==0)questionPresent.inviteQuestion(questionId, item.getInviterId());
					}
				
				
				});

			}
		};

		listView.setAdapter(adapter);
	}

	@Override
	public void onGetChildComment(List<QCommentModel> list) {
		
	}

	@Override
	public void onDelFlag(String status, String message) {
		
	}

	@Override
	public void onFlag(String status, String message) {
		// Only the message "13" leads to the update. The change goes to currItem, which the
		// adapter's list holds, so notifying the adapter redraws the icon as gray.
		if(message.equals("13")){
			currItem.setInviteState(1);
			adapter.notifyDataSetChanged();
			CommonTools.alertSucc(getActivity(), "邀请成功");
		}
		
	}

	@Override
	public void onDelQuestion() {
		
		
	}
	
	

}
