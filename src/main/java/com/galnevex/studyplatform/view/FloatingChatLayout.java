/*
 * Runs the chat input bar of a live room: a text field capped at maxInput characters, an emoji
 * grid, a send button that passes trimmed text to DWLive.sendPublicChatMsg, and like and notice
 * buttons. Three flags coordinate the keyboard and the grid. isSoftInput follows the keyboard as
 * SoftKeyBoardState reports it, isEmoji marks a grid requested while the keyboard was up, and
 * isEmojiShow records that the grid is visible. handleBtnVisible derives the buttons from these
 * flags after each change. initChatView dereferences mInput, so the views from initViews must
 * exist before a constructor reaches initChat, and bindActivity must be called separately for the
 * bar to follow the keyboard height.
 */
package com.galnevex.studyplatform.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bokecc.livemodule.live.chat.adapter.EmojiAdapter;
import com.bokecc.livemodule.live.chat.util.EmojiUtil;
import com.bokecc.livemodule.live.chat.util.SoftKeyBoardState;
import com.bokecc.livemodule.present.DivergeViewPresent;
import com.bokecc.livemodule.view.BaseRelativeLayout;
import com.bokecc.sdk.mobile.live.DWLive;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.KeyBoardUtil;

/***
 *   @Description: 直播间聊天部分
 *
 */
public class FloatingChatLayout extends BaseRelativeLayout {

    private static final String TAG = "LiveChatComponent";
    private boolean isSoftInput = false;        // 标志是弹出软键盘
    private boolean isEmoji = false;            // 是否要显示Emoji表情
    private boolean isEmojiShow = false;        // 是否显示Emoji表情
    /**
     * hideChatLayout acts only while this is true.
     */
    private boolean isChat = false;

    private LinearLayout mBottomeLayout;

    private RelativeLayout mChatLayout;
    private EditText mInput;
    private ImageView mEmoji;
    private GridView mEmojiGrid;
    private Button mChatSend;
    private ImageView mPraiseBtn;
    private ImageView mNoticeBtn;
    private InputMethodManager mImm;
    /**
     * Limit shared by the text watcher and the emoji grid check; 300 matches the toast texts.
     */
    private short maxInput = 300;

    private DivergeViewPresent divergeViewPresent;//点赞控制

    // 监听键盘
    private SoftKeyBoardState mSoftKeyBoardState;

    public FloatingChatLayout(Context context) {
        super(context);
        initChat();
    }

    public FloatingChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChat();
    }

    @Override
    public void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.floating_chat_layout,this,true);
        mBottomeLayout = (LinearLayout) findViewById(R.id.id_chat_bottom);
        mChatLayout = (RelativeLayout) findViewById(R.id.id_push_chat_layout);
        mInput = (EditText) findViewById(R.id.id_push_chat_input);
        mEmoji = (ImageView) findViewById(R.id.id_push_chat_emoji);
        mEmojiGrid = (GridView) findViewById(R.id.id_push_emoji_grid);
        mChatSend = (Button) findViewById(R.id.id_push_chat_send);
        mPraiseBtn = (ImageView) findViewById(R.id.id_push_chat_praise);
        mNoticeBtn = (ImageView) findViewById(R.id.id_live_notice);

        mEmoji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the grid is showing, a tap closes it and returns to typing: focus goes back
                // to the field, the cursor moves to the end and the keyboard is toggled open.
                if (isEmojiShow) {
                    hideEmoji();
                    mInput.requestFocus();
                    mInput.setSelection(mInput.getEditableText().length());
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    showEmoji();
                }
            }
        });

        // 消息发送
        mChatSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so whitespace-only input counts as empty and is not sent.
                String message = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    toastOnUiThread("聊天内容不能为空");
                } else {
                    // clearChatInput also hides the keyboard and the grid, so the bar returns to
                    // the like/notice state after sending.
                    DWLive.getInstance().sendPublicChatMsg(message);
                    //清空聊天输入窗口
                    clearChatInput();
                }
            }
        });

        mPraiseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // divergeViewPresent is never assigned in this class, so the tap does nothing while
                // it is unset.
                if (divergeViewPresent != null) {
                    divergeViewPresent.start();
                }
            }
        });

        //设置公告按钮
        mNoticeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type string and a null payload are posted; showing the notice is left
                // to a subscriber.
                EventBusUtil.post(new NotificationEvent("type_live_notice_show", null));
            }
        });
    }


    public void initChat() {
        // mImm is used by showEmoji and hideKeyboard, so it is fetched before any listener set up
        // below can fire.
        mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        initChatView();
    }

    public void initChatView() {
        mInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field closes the grid; returning false lets the EditText still
                // handle the touch and raise the keyboard.
                hideEmoji();
                return false;
            }
        });

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String currentString = mInput.getText().toString();
                // Example: pasting 320 characters keeps the first 300 with the cursor at 300;
                // setText re-enters this watcher, but at length 300 the check fails, so it does
                // not loop.
                if (currentString.length() > maxInput) {
                    Toast.makeText(mContext, "字数超过300字", Toast.LENGTH_SHORT).show();
                    mInput.setText(currentString.substring(0, maxInput));
                    mInput.setSelection(maxInput);
                }
            }
        });

        EmojiAdapter emojiAdapter = new EmojiAdapter(mContext);
        emojiAdapter.bindData(EmojiUtil.imgs);
        mEmojiGrid.setAdapter(emojiAdapter);
        mEmojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mInput == null) return;
                // Refuses when the current length plus 8 would exceed the cap: at 292 characters
                // an emoji is still allowed (300), at 293 it is refused; the check runs before the
                // delete branch, so deleting from the grid is blocked near the cap too.
                if (mInput.getText().length() + 8 > maxInput) {
                    toastOnUiThread("字符数超过300字");
                    return;
                }
                // The last cell of EmojiUtil.imgs acts as delete; every other position inserts the
                // emoji at that index.
                if (position == EmojiUtil.imgs.length - 1) {
                    EmojiUtil.deleteInputOne(mInput);
                } else {
                    EmojiUtil.addEmoji(mContext, mInput, position);
                }
            }
        });

        // 监听键盘弹起隐藏
        onSoftInputChange();
    }

    // 监听键盘，及时收起底部布局
    private void onSoftInputChange() {
        mSoftKeyBoardState = new SoftKeyBoardState(this, false);
        mSoftKeyBoardState.setOnSoftKeyBoardStateChangeListener(new SoftKeyBoardState.OnSoftKeyBoardStateChangeListener() {
            @Override
            public void onChange(boolean isShow) {
                // Keyboard closed: a pending request opens the grid now, because showEmoji had to
                // dismiss the keyboard first; without one, the chat layout is reset. Keyboard
                // opened: the grid is closed so the two never show together.
                isSoftInput = isShow;
                if (!isSoftInput) {
                    if (isEmoji) {
                        mEmojiGrid.setVisibility(View.VISIBLE);
                        isEmojiShow = true;
                        isEmoji = false;
                    } else {
                        hideChatLayout();
                    }
                } else {
                    hideEmoji();
                }
                handleBtnVisible();
            }
        });
    }

    public void hideChatLayout() {
        if (isChat) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(300);
            // Dropping touch focus and clearing focus keep the field from reopening the keyboard.
            mInput.setFocusableInTouchMode(false);
            mInput.clearFocus();
            mChatLayout.setVisibility(VISIBLE);
            isChat = false;
        }
    }

    public void showEmoji() {
        // With the keyboard up the grid is not shown here; isEmoji defers it to the
        // keyboard-hidden callback in onSoftInputChange, so the grid appears in the space the
        // keyboard leaves.
        if (isSoftInput) {
            isEmoji = true;
            mInput.clearFocus();
            mImm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        } else {
            mEmojiGrid.setVisibility(VISIBLE);
            isEmojiShow = true;
        }
        mEmoji.setImageResource(R.drawable.push_chat_emoji);
        handleBtnVisible();
    }

    public void hideEmoji() {
        // Guarded so the icon reset happens only when the grid was showing; the buttons are
        // refreshed either way.
        if (isEmojiShow) {
            mEmojiGrid.setVisibility(GONE);
            isEmojiShow = false;
            mEmoji.setImageResource(R.drawable.push_chat_emoji_normal);
        }
        handleBtnVisible();
    }


    public void handleBtnVisible() {
        // The send button shows exactly when the keyboard or the grid is up; otherwise the like
        // and notice buttons take its place.
        if (isSoftInput || isEmojiShow) {
            mPraiseBtn.setVisibility(GONE);
            mNoticeBtn.setVisibility(GONE);
            mChatSend.setVisibility(VISIBLE);
        } else {
            mPraiseBtn.setVisibility(VISIBLE);
            mNoticeBtn.setVisibility(VISIBLE);
            mChatSend.setVisibility(GONE);
        }

    }

    public void clearChatInput() {
        mInput.setText("");
        hideKeyboard();
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideKeyboard() {
        // The grid is closed before the keyboard so that neither remains once input ends.
        hideEmoji();
        mImm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
    }

    /**
     * 按下back键的时候
     * <p>
     * true: 隐藏键盘或者画布； false: 直接finish
     */
    public boolean onBackPressed() {
        // Only an open grid consumes back; with just the keyboard up this returns false. hideEmoji
        // already calls handleBtnVisible, so the later call repeats it.
        if (isEmojiShow) {
            hideEmoji();
            hideChatLayout();
            handleBtnVisible();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 绑定Activity
     *
     * @param mainActivity
     */
    public void bindActivity(Activity mainActivity) {
        KeyBoardUtil.setListener(mainActivity, new KeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomeLayout.getLayoutParams();
                // Lifts the bottom bar by the keyboard height so the input stays above it; the
                // whole layout is hidden again when the keyboard closes, unless the emoji grid opens.
                lp.bottomMargin = height;
                mBottomeLayout.setLayoutParams(lp);
                mInput.setFocusable(true);
                setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomeLayout.getLayoutParams();
                lp.bottomMargin = 0;
                mBottomeLayout.setLayoutParams(lp);
                // Both flags are checked because showEmoji hides the keyboard with isEmoji set,
                // and the grid must not disappear along with this view.
                if (!isEmoji && !isEmojiShow) {
                    setVisibility(View.GONE);
                }
            }
        });
    }
}
