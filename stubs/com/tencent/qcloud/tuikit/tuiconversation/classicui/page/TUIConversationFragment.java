// Stand-in for Tencent TUIKit's conversation list page
// (com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment): lists the signed-in
// user's C2C conversations held by the IM SDK stand-in (name, last message, unread count), newest first,
// and follows their changes.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public class TUIConversationFragment extends Fragment {

    private final List<V2TIMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<V2TIMConversation> adapter;

    private final V2TIMConversationListener listener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            load();
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            load();
        }

        @Override
        public void onConversationDeleted(List<String> conversationIDList) {
            load();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        // Rows show just the name, unread count and preview, without the avatar or time of the
        // kit's rows.
        adapter = new ArrayAdapter<V2TIMConversation>(inflater.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                V2TIMConversation c = getItem(position);
                String title = c.getShowName();
                if (c.getUnreadCount() > 0) title += "  (" + c.getUnreadCount() + ")";
                ((TextView) row.findViewById(android.R.id.text1)).setText(title);
                ((TextView) row.findViewById(android.R.id.text2)).setText(preview(c.getLastMessage()));
                return row;
            }
        };
        listView.setAdapter(adapter);
        V2TIMManager.getConversationManager().addConversationListener(listener);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        V2TIMManager.getConversationManager().removeConversationListener(listener);
    }

    private void load() {
        // Reads one page of at most 100 conversations and never asks for the next, where the kit's
        // list keeps paging until it has them all.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                if (adapter == null) return;
                conversations.clear();
                conversations.addAll(result.getConversationList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private static String preview(V2TIMMessage message) {
        if (message == null) return "";
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) return message.getTextElem().getText();
        // Any last message that is not text gets one fixed label, where the kit shows a
        // description for each message type.
        return "[自定义消息]";
    }
}
