/*
 * Connects the named socket events of a LiveRoomManager to the SDK's listener and callback
 * interfaces. Each register method adds one listener for one event name. When that event fires,
 * the handler reads the first argument, usually parsing it as JSON into objects such as
 * BroadCastMsg, TeacherInfo, SettingInfo or UserRedminAction. Most handlers then post the listener
 * call onto the main looper through the shared mainHandler. The document events (draw,
 * animation_change, page_change) and ban_chat_broadcast call back directly on the thread that
 * delivered the event, and parse failures are mostly logged and the event dropped. Two request
 * methods emit room_user_count and room_teachers with no arguments, and every method and callback
 * starts with a PatchProxy check.
 */
package com.bokecc.sdk.mobile.live.interaction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.core.message.callback.DocumentCallback;
import com.bokecc.sdk.mobile.live.core.message.callback.InteractionCallback;
import com.bokecc.sdk.mobile.live.core.message.callback.LiveStateCallback;
import com.bokecc.sdk.mobile.live.message.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast;
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.doc.docsdk.bean.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.UserRedminAction;
import com.bokecc.socket.emitter.Emitter;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听房间数据的处理
 */
public final class SocketRoomHandler {
    /**
     * Tag shared by the ELog and android.util.Log calls in this class, so all of its messages can
     * be filtered together.
     */
    private static final String LOG_TAG = "SocketRoomHandler";

    /**
     * Redirect hook passed to each PatchProxy.proxy call in the methods below; while PatchProxy
     * reports a call as not supported, the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper and shared by every handler here, so the listener callbacks it
     * posts run on the UI thread whichever thread delivers the socket event; it is created with
     * the instance, so it must be constructed where the main looper exists.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Handles broadcast_msg, whose payload is a JSON object with a "value" field that holds
     * another JSON document as a string. Only socket is checked at registration; a null listener
     * is allowed, because the handler checks it before posting.
     */
    public void registerBroadcastMsg(final DWLiveListener listener, LiveRoomManager socket) {
        // Returns at once when PatchProxy reports the call as handled elsewhere; the same guard,
        // with its own index, opens every method and callback in this class.
        if (PatchProxy.proxy(new Object[]{listener, socket}, this, changeQuickRedirect, false, 862, new Class[]{DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (socket == null) {
            return;
        }
        socket.addListener("broadcast_msg", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 881, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                // A null or empty payload is ignored, and no callback is posted for it.
                if (args[0] != null && !args[0].toString().isEmpty()) {
                    JSONObject json = null;
                    BroadCastMsg broadCastMsg = null;
                    String msgContent = null;
                    try {
                        // The payload is decoded twice: for {"value":"{\"content\":\"hi\"}"},
                        // valueString becomes {"content":"hi"}, json parses that, and msgContent
                        // becomes "hi".
                        String valueString = new JSONObject(args[0].toString()).getString("value");
                        json = new JSONObject(valueString);
                        // If "content" is missing, getString throws after json has been assigned,
                        // so msgContent and broadCastMsg stay null while json is not null, and the
                        // listener is still posted both callbacks with null values.
                        msgContent = json.getString("content");
                        broadCastMsg = new BroadCastMsg(json);
                    } catch (JSONException e) {
                        ELog.e(LOG_TAG, "onBroadcastMsgListener:" + e.toString());
                    }
                    // A callback is posted only if the inner "value" document parsed; the values
                    // are copied into final locals so the Runnable can capture them.
                    if (listener != null && json != null) {
                        final String finalMsgContent = msgContent;
                        final BroadCastMsg finalBroadCastMsg = broadCastMsg;
                        mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 882, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }

                                // Both overloads receive the same message, in this order: the
                                // plain content text first, then the parsed BroadCastMsg.
                                listener.onBroadcastMsg(finalMsgContent);
                                listener.onBroadcastMsg(finalBroadCastMsg);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Handles information events by forwarding the payload's text unchanged, with no parsing.
     */
    public void registerInformation(final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{listener, socket}, this, changeQuickRedirect, false, 870, new Class[]{DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null || socket == null) {
            return;
        }
        socket.addListener("information", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(final Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 909, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                // The args array is captured as it is, and toString is called on the main thread
                // when the Runnable runs, so args[0] must be non-null by then.
                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 910, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        listener.onInformation(args[0].toString());
                    }
                });
            }
        });
    }

    /**
     * Handles notification events by passing the payload straight to the listener.
     */
    public void registerNotification(final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{listener, socket}, this, changeQuickRedirect, false, 871, new Class[]{DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null || socket == null) {
            return;
        }
        socket.addListener("notification", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 883, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 884, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        // The payload must already be a String, because the cast throws for any
                        // other type, on the main thread at run time.
                        listener.onNotification((String) args[0]);
                    }
                });
            }
        });
    }

    /**
     * Handles room_user_count by converting the payload to an int before posting it.
     */
    public void registerUserCount(final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{listener, socket}, this, changeQuickRedirect, false, 868, new Class[]{DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null || socket == null) {
            return;
        }
        socket.addListener("room_user_count", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 905, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                // Defaults to 0. For example, the payload "128" yields 128, while "abc" makes
                // parseInt throw; the error is logged, and the listener is still told 0.
                int count = 0;
                try {
                    count = Integer.parseInt(args[0].toString());
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
                final int finalCount = count;
                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 906, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        listener.onUserCountMessage(finalCount);
                    }
                });
            }
        });
    }

    /**
     * Handles switch_source by passing the payload to onSwitchSource; as with notification, the
     * payload must be a String for the cast to succeed.
     */
    public void registerSwitchSource(final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{listener, socket}, this, changeQuickRedirect, false, 874, new Class[]{DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null || socket == null) {
            return;
        }
        socket.addListener("switch_source", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 889, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 890, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        listener.onSwitchSource((String) args[0]);
                    }
                });
            }
        });
    }

    /**
     * Handles in_remind with a plain Emitter.Listener. The listener's nullness is only checked
     * when an event arrives, not at registration.
     */
    public void registerInRemind(final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{listener, socket}, this, changeQuickRedirect, false, 879, new Class[]{DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        socket.addListener("in_remind", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 894, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                // Any failure from here on, including invalid JSON, is caught below and logged,
                // and no callback is made.
                String data = args[0].toString();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A null result from getUserRemindAction is treated as nothing to report, and
                    // the handler returns without posting.
                    final UserRedminAction hdUserRemindAction = UserRedminAction.getUserRemindAction(jsonObject);
                    if (listener == null || hdUserRemindAction == null) {
                        return;
                    } else {
                        // The type is set before posting because the in and out handlers share the
                        // single HDUserRemindWithAction callback; the type is how the listener
                        // tells them apart.
                        hdUserRemindAction.setType(UserRedminAction.ActionType.HDUSER_IN_REMIND);
                    }
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 895, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }

                            listener.HDUserRemindWithAction(hdUserRemindAction);
                        }
                    });
                } catch (Exception e) {
                    ELog.e(LOG_TAG, String.format("onUserInRemindListener:%s", e.toString()));
                }
            }
        });
    }

    /**
     * Handles out_remind in the same way as registerInRemind, but marks the action
     * HDUSER_OUT_REMIND.
     */
    public void registerOutRemind(final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{listener, socket}, this, changeQuickRedirect, false, 880, new Class[]{DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        socket.addListener("out_remind", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 896, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // Parsing and posting follow the in_remind handler step for step; only the action
                // type set below differs.
                String data = args[0].toString();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    final UserRedminAction hdUserRemindAction = UserRedminAction.getUserRemindAction(jsonObject);
                    if (listener == null || hdUserRemindAction == null) {
                        return;
                    } else {
                        hdUserRemindAction.setType(UserRedminAction.ActionType.HDUSER_OUT_REMIND);
                    }
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 897, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }

                            listener.HDUserRemindWithAction(hdUserRemindAction);
                        }
                    });
                } catch (Exception e) {
                    ELog.e(LOG_TAG, String.format("onKickOutListener:%s", e.toString()));
                }
            }
        });
    }

    /**
     * Handles room_teachers by building a list of TeacherInfo from the payload's "teachers" array
     * and posting it.
     */
    public void registerRoomTeachers(final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{listener, socket}, this, changeQuickRedirect, false, 869, new Class[]{DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null || socket == null) {
            return;
        }
        socket.addListener("room_teachers", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 907, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                try {
                    // A new list is built for each event. A payload without a "teachers" key still
                    // delivers an empty list to onOnlineTeachers.
                    List<TeacherInfo> users = new LinkedList<>();
                    String data = args[0].toString();
                    JSONObject json = new JSONObject(data);
                    if (json.has("teachers")) {
                        JSONArray jsonArray = json.getJSONArray("teachers");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TeacherInfo user = new TeacherInfo();
                            JSONObject userObject = jsonArray.getJSONObject(i);
                            // "id" and "name" are required: one entry missing either makes
                            // getString throw, the catch below drops the whole event, and no list
                            // is delivered. "role" uses optString, which falls back to "" when
                            // absent.
                            user.setId(userObject.getString("id"));
                            user.setName(userObject.getString("name"));
                            user.setRole(userObject.optString("role"));
                            users.add(user);
                        }
                    }

                    // The list is fully built before it is handed to the Runnable; it is not
                    // touched again on this thread.
                    final List<TeacherInfo> finalUsers = users;
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 908, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }

                            listener.onOnlineTeachers(finalUsers);

                        }
                    });
                } catch (Exception e) {
                    Log.e(LOG_TAG, "registerRoomTeacherCountListener:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Handles broadcast_action. Only socket is checked at registration; a null listener means the
     * event is parsed and then discarded.
     */
    public void registerBroadcastAction(final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{listener, socket}, this, changeQuickRedirect, false, 863, new Class[]{DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (socket == null) {
            return;
        }
        socket.addListener("broadcast_action", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 898, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                // A null or empty payload is skipped without logging.
                if (args[0] != null && !args[0].toString().isEmpty()) {
                    try {
                        JSONObject json = new JSONObject(args[0].toString());
                        // BroadCastAction is built from the whole payload object. A payload that
                        // is not valid JSON is logged by the catch below, and nothing is posted.
                        final BroadCastAction action = new BroadCastAction(json);
                        if (listener != null) {
                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 899, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }

                                    listener.onBroadcastMsgAction(action);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        ELog.e(LOG_TAG, "registBroadcastMsgActionListener:" + e.toString());
                    }
                }
            }
        });
    }

    /**
     * Handles unban_stream. The payload is not read; the event itself means the stream ban is
     * lifted.
     */
    public void registerUnbanStream(final LiveStateCallback pushFragment, final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{pushFragment, listener, socket}, this, changeQuickRedirect, false, 873, new Class[]{LiveStateCallback.class, DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null || socket == null) {
            return;
        }
        socket.addListener("unban_stream", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 887, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                // The shared RoomInfo is updated on the delivering thread before the main-thread
                // callback, so any code that reads getRoomInfo after this point sees isBan 0, even
                // before onUnbanStream runs.
                RoomInfo mLiveInfo = DWLive.getInstance().getRoomInfo();
                if (mLiveInfo != null) {
                    mLiveInfo.setIsBan(0);
                }
                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 888, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        listener.onUnbanStream();
                        // pushFragment is optional here; without it only the listener is told.
                        if (null != pushFragment) {
                            pushFragment.setStreamBanned(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds the draw listener only when the template has a document; otherwise nothing is
     * registered, and later draw events get no handler from this class.
     */
    public void registerDraw(LiveRoomManager socket, TemplateInfo templateInfo, final DocumentCallback documentListener) {
        if (PatchProxy.proxy(new Object[]{socket, templateInfo, documentListener}, this, changeQuickRedirect, false, 864, new Class[]{LiveRoomManager.class, TemplateInfo.class, DocumentCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (socket == null || templateInfo == null || documentListener == null) {
            return;
        }
        if (!templateInfo.hasDoc()) {
            return;
        }
        socket.addListener("draw", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 900, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                // String.valueOf turns a null payload into the text "null" instead of throwing.
                // onDraw is called directly on the delivering thread, not through mainHandler.
                String json = String.valueOf(args[0]);
                documentListener.onDraw(json);
            }
        });
    }

    /**
     * Adds the animation_change listener under the same document check as registerDraw, and also
     * calls back on the delivering thread.
     */
    public void registerAnimationChange(LiveRoomManager socket, TemplateInfo templateInfo, final DocumentCallback documentListener) {
        if (PatchProxy.proxy(new Object[]{socket, templateInfo, documentListener}, this, changeQuickRedirect, false, 866, new Class[]{LiveRoomManager.class, TemplateInfo.class, DocumentCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (socket == null || templateInfo == null || documentListener == null) {
            return;
        }
        if (!templateInfo.hasDoc()) {
            return;
        }
        socket.addListener("animation_change", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 902, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                // A null payload is dropped here, unlike in the draw handler, which forwards it as
                // "null".
                if (args[0] == null) {
                    return;
                }
                String data = args[0].toString();
                documentListener.onAnimationChange(data);
            }
        });
    }

    /**
     * Adds the page_change listener under the same document check. isDocPlayback is captured once
     * and passed to every PageInfo built from later events.
     */
    public void registerPageChange(LiveRoomManager socket, TemplateInfo templateInfo, final DocumentCallback documentListener, final boolean isDocPlayback) {
        if (PatchProxy.proxy(new Object[]{socket, templateInfo, documentListener, new Byte(isDocPlayback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 865, new Class[]{LiveRoomManager.class, TemplateInfo.class, DocumentCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (socket == null || templateInfo == null || documentListener == null) {
            return;
        }
        if (!templateInfo.hasDoc()) {
            return;
        }
        socket.addListener("page_change", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 901, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                PageInfo pageInfo = null;
                try {
                    String jsonStr = args[0].toString();
                    // If PageInfo cannot be built from the text, the exception is logged, pageInfo
                    // stays null, and no page change is reported. setJsonString keeps the raw text
                    // next to the parsed fields.
                    pageInfo = new PageInfo(jsonStr, isDocPlayback);
                    pageInfo.setJsonString(jsonStr);
                } catch (Exception e) {
                    ELog.e(LOG_TAG, "registPageChangeListener" + e.getMessage());
                }
                if (pageInfo != null && documentListener != null) {
                    documentListener.onPageChange(pageInfo);
                }
            }
        });
    }

    /**
     * Handles kick_out. All three arguments must be non-null for it to register, and the result
     * goes to pushFragment, not to the listener.
     */
    public void registerKickOut(final LiveStateCallback pushFragment, final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{pushFragment, listener, socket}, this, changeQuickRedirect, false, 875, new Class[]{LiveStateCallback.class, DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pushFragment == null || listener == null || socket == null) {
            return;
        }
        socket.addListener("kick_out", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 891, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    // optString returns "" when kick_out_type is absent, so a missing key reaches
                    // the parse below rather than throwing here.
                    final String kickOutType = jsonObject.optString("kick_out_type");
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 892, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // Defaults to 20. For example, kick_out_type "3" gives onKickOut(3),
                            // while "" or "abc" makes parseInt throw, so onKickOut(20) is called.
                            int out_type = 20;
                            try {
                                out_type = Integer.parseInt(kickOutType);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pushFragment.onKickOut(out_type);
                        }
                    });
                } catch (Exception e) {
                    ELog.e(LOG_TAG, String.format("onKickOutListener:%s", e.toString()));
                }
            }
        });
    }

    /**
     * Handles room_setting: it fills a SettingInfo, works out the video/document layout and
     * speaking permission, and reports any stream ban. pushFragment may be null, but
     * main_chatFragment is called every time a setting is dispatched, so it must be non-null.
     */
    public void registerRoomSetting(final LiveStateCallback pushFragment, final InteractionCallback main_chatFragment, final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{pushFragment, main_chatFragment, listener, socket}, this, changeQuickRedirect, false, 867, new Class[]{LiveStateCallback.class, InteractionCallback.class, DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null || socket == null) {
            return;
        }
        socket.addListener("room_setting", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 903, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                try {
                    // A null payload is ignored. Invalid JSON, or a present field of the wrong
                    // type, throws a JSONException; the catch at the end logs it, and nothing is
                    // posted.
                    if (args[0] == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    final SettingInfo settingInfo = new SettingInfo();
                    // Each optional field is copied only when present, so absent keys leave
                    // SettingInfo's own defaults.
                    if (jsonObject.has("source_type")) {
                        settingInfo.setSource_type(jsonObject.getString("source_type"));
                    }
                    if (jsonObject.has("allow_chat")) {
                        settingInfo.setAllow_chat(jsonObject.getBoolean("allow_chat"));
                    }
                    if (jsonObject.has("allow_question")) {
                        settingInfo.setAllow_question(jsonObject.getBoolean("allow_question"));
                    }
                    if (jsonObject.has("room_base_user_count")) {
                        settingInfo.setRoom_base_user_count(jsonObject.getString("room_base_user_count"));
                    }
                    boolean isBan = false;
                    String ban_reason = "";
                    // When is_ban is true, "ban_reason" becomes mandatory; if it is missing,
                    // getString throws, and the whole event, including the settings, is dropped.
                    if (jsonObject.has("is_ban")) {
                        isBan = jsonObject.getBoolean("is_ban");
                        if (isBan) {
                            ban_reason = jsonObject.getString("ban_reason");
                        }
                    }
                    // Defaults: video is the main layout, speaking is not allowed, and no
                    // third-party provider is used.
                    boolean isVideoMain = true;
                    boolean allow_speak_interaction = false;
                    boolean third_party = false;
                    // The whole event depends on allow_speak_interaction: if it is absent, the
                    // else branch returns, and nothing is dispatched, even settings that parsed.
                    if (jsonObject.has("allow_speak_interaction")) {
                        // layout_video_main is compared without regard to case, so "TRUE" and
                        // "true" both make video the main layout, and any other value makes the
                        // document the main layout.
                        if (jsonObject.has("layout_video_main")) {
                            isVideoMain = "true".equalsIgnoreCase(jsonObject.getString("layout_video_main"));
                        } else {
                            if (DWLive.getInstance().getTemplateInfo() != null) {
                                String templateInfoType = DWLive.getInstance().getTemplateInfo().getType();
                                // Without an explicit layout, template types "4" and "5" make the
                                // document the main layout, and any other type keeps video as the
                                // main layout; when no template info exists, the document is
                                // chosen.
                                switch (templateInfoType) {
                                    case "4":
                                        isVideoMain = false;
                                        break;
                                    case "5":
                                        isVideoMain = false;
                                        break;
                                }
                            } else {
                                isVideoMain = false;
                            }
                        }
                        allow_speak_interaction = jsonObject.getBoolean("allow_speak_interaction");
                        // The third-party block is consulted only when speaking is not allowed
                        // directly. For example, provider "agora" with status "true" gives
                        // third_party true and allow true, so onSpeakSetting(true, 1) is called.
                        if (!allow_speak_interaction && jsonObject.has("allow_speak_third_party")) {
                            JSONObject third_party_json_object = jsonObject.getJSONObject("allow_speak_third_party");
                            third_party = "agora".equals(third_party_json_object.getString("provider")) ? true : false;
                            allow_speak_interaction = "true".equals(third_party_json_object.getString("status")) ? true : false;
                        }
                    } else {
                        return;
                    }
                    final boolean finalIsVideoMain = isVideoMain;
                    final boolean finalAllow_speak_interaction = allow_speak_interaction;
                    final boolean finalThird_party = third_party;
                    final boolean finalIsBan = isBan;
                    final String finalBan_reason = ban_reason;
                    // All parsing is done before this point, so the Runnable only delivers values;
                    // the flags are copied into final locals so it can capture them.
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 904, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }

                            // The callbacks are made in a fixed order: settings, then layout, then
                            // speaking permission, then the ban only if one is set. An event with
                            // is_ban false makes no unban call.
                            listener.onRoomSettingInfo(settingInfo);
                            listener.onSwitchVideoDoc(finalIsVideoMain);
                            main_chatFragment.onSpeakSetting(finalAllow_speak_interaction, finalThird_party ? 1 : 0);
                            if (finalIsBan) {
                                listener.onBanStream(finalBan_reason);
                                if (null != pushFragment) {
                                    pushFragment.setStreamBanned(true);
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    Log.e(LOG_TAG, String.format("onRoomSetting:%s", e.toString()));
                }
            }
        });
    }

    /**
     * Emits room_user_count with no arguments, under the same event name that registerUserCount
     * listens on. socket must be non-null, because it is used without a check.
     */
    public void requestUserCount(LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{socket}, this, changeQuickRedirect, false, 877, new Class[]{LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        socket.emit("room_user_count", new Object[0]);
    }

    /**
     * Handles ban_stream by marking the room as banned and reporting the reason.
     */
    public void registerBanStream(final LiveStateCallback pushFragment, final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{pushFragment, listener, socket}, this, changeQuickRedirect, false, 872, new Class[]{LiveStateCallback.class, DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null || socket == null) {
            return;
        }
        socket.addListener("ban_stream", new SocketEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 885, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                try {
                    // The ban flag is set on the delivering thread before the payload is parsed.
                    // If "reason" is missing, the callback is skipped, but RoomInfo already shows
                    // isBan 1.
                    RoomInfo mLiveInfo = DWLive.getInstance().getRoomInfo();
                    if (mLiveInfo != null) {
                        mLiveInfo.setIsBan(1);
                    }
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    // "reason" is required; its absence raises the JSONException caught below, and
                    // onBanStream is not called.
                    final String reason = jsonObject.getString("reason");
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 886, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }

                            listener.onBanStream(reason);
                            if (null != pushFragment) {
                                pushFragment.setStreamBanned(true);
                            }
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(LOG_TAG, String.format("onBanStreamListener:%s", e.toString()));
                }
            }
        });
    }

    /**
     * Handles ban_chat_broadcast. The result goes to main_chatFragment directly on the delivering
     * thread, without mainHandler, and listener is used only as a gate.
     */
    public void registerBanChatBroadcast(final InteractionCallback main_chatFragment, final DWLiveListener listener, LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{main_chatFragment, listener, socket}, this, changeQuickRedirect, false, 876, new Class[]{InteractionCallback.class, DWLiveListener.class, LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        socket.addListener("ban_chat_broadcast", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 893, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                // The object is created only after the payload parses as JSON, so invalid JSON
                // leaves it null. Each field is copied only when its key is present.
                BanChatBroadcast banChatBroadcast = null;
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    banChatBroadcast = new BanChatBroadcast();
                    if (jsonObject.has("userId")) {
                        banChatBroadcast.setUserId(jsonObject.getString("userId"));
                    }
                    if (jsonObject.has("userName")) {
                        banChatBroadcast.setUserName(jsonObject.getString("userName"));
                    }
                    if (jsonObject.has("userRole")) {
                        banChatBroadcast.setUserRole(jsonObject.getString("userRole"));
                    }
                    if (jsonObject.has("userAvatar")) {
                        banChatBroadcast.setUserAvatar(jsonObject.getString("userAvatar"));
                    }
                    if (jsonObject.has("groupId")) {
                        banChatBroadcast.setGroupId(jsonObject.getString("groupId"));
                    }
                } catch (Exception e) {
                    ELog.e(LOG_TAG, String.format("onKickOutListener:%s", e.toString()));
                }
                // The callback needs both a non-null listener and a successfully created
                // BanChatBroadcast. Fields missing from the payload are simply left unset on the
                // object.
                if (null != listener && null != banChatBroadcast) {
                    main_chatFragment.onBanChatBroadcast(banChatBroadcast);
                }
            }
        });
    }

    /**
     * Emits room_teachers with no arguments, under the same event name that registerRoomTeachers
     * listens on. As with requestUserCount, socket is used without a null check.
     */
    public void requestRoomTeachers(LiveRoomManager socket) {
        if (PatchProxy.proxy(new Object[]{socket}, this, changeQuickRedirect, false, 878, new Class[]{LiveRoomManager.class}, Void.TYPE).isSupported) {
            return;
        }
        socket.emit("room_teachers", new Object[0]);
    }

    private static final int FLAG_DISABLED = 0;

    private static final int FLAG_ENABLED = 1;

}
