// Stand-in for the app's one-to-one chat page of TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.page):
// the message list, an input line with a send button, and the page's action buttons. The actions
// (call, book, report, cancel the order) are posted to the LiveDataBus keys that ConsultChatActivity
// follows; the call goes to "data_bus_key_chat_call" for the visitor ("student") and to
// "data_bus_key_visitor" for the counsellor or listener.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galnevex.livedatabus.LiveDataBus;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.OrderUserInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

public class TUIC2CChatFragment extends Fragment {

    private C2CChatPresenter presenter;
    private final MessageAdapter adapter = new MessageAdapter();
    private OrderUserInfo orderUserInfo;
    private String role;
    private TextView waitTv;

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOrderUserInfo(OrderUserInfo orderUserInfo) {
        this.orderUserInfo = orderUserInfo;
        adapter.setOrderUserInfo(orderUserInfo);
    }

    /** The confide side waits for the visitor to confirm the start. */
    public void waitConfirm(long waitTime) {
        if (waitTv != null) {
            waitTv.setText(getString(R.string.tuichat_wait_confirm, waitTime));
            waitTv.setVisibility(View.VISIBLE);
        }
    }

    /** The wait is over. */
    public void clearn() {
        if (waitTv != null) {
            waitTv.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tuichat_c2c_chat_fragment, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        role = args.getString("identity_info");
        if (args.getSerializable("identity_order_user_info") instanceof OrderUserInfo) {
            setOrderUserInfo((OrderUserInfo) args.getSerializable("identity_order_user_info"));
        }
        presenter.setChatInfo((ChatInfo) args.getSerializable("chatInfo"));
        presenter.setMessageAdapter(adapter);

        MessageRecyclerView list = view.findViewById(R.id.chat_message_list);
        list.setPresenter(presenter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        waitTv = view.findViewById(R.id.chat_wait_tv);

        final EditText input = view.findViewById(R.id.chat_input_et);
        view.findViewById(R.id.chat_send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    presenter.sendTextMessage(text);
                    input.setText("");
                }
            }
        });
        view.findViewById(R.id.chat_call_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentRole = orderUserInfo != null && orderUserInfo.getRole() != null ? orderUserInfo.getRole() : role;
                String key = "student".equals(currentRole) ? "data_bus_key_chat_call" : "data_bus_key_visitor";
                LiveDataBus.get().with(key, String.class).setValue("");
            }
        });
        postOnClick(view, R.id.chat_reserve_tv, "data_bus_key_reserve");
        postOnClick(view, R.id.chat_report_tv, "data_bus_key_report");
        postOnClick(view, R.id.chat_cancel_order_tv, "data_bus_key_cancel_order");

        presenter.loadMessages();
        return view;
    }

    private void postOnClick(View root, int id, final String key) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDataBus.get().with(key, String.class).setValue("");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.removeListener();
        }
    }
}
