package com.bokecc.sskt.base;
import android.view.View;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamPlayerCallback;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCGroupListInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.common.network.CCGroupInfosRequest;
import com.bokecc.sskt.base.common.network.CCGroupSaveRequest;
import com.bokecc.sskt.base.common.network.CCInsertMediaRequest;
import com.bokecc.sskt.base.common.network.CCKeyRewardRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRewardRequest;
import com.bokecc.sskt.base.common.network.request.CCTeacherUpMaiRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.listener.CCInteractListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * 描述：CCAtlas,对接带有互动功能的拉流工具类。
 */
public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CCInteractBean interactBean;
    private BaseLiveManager liveManager;
    private String userId;
    private volatile RoomContext roomContext;
    private OnOperationDocListener operationDocListener;
    private CCInteractListener interactListener;
    private String accountId;

    private boolean mSubscribeEnabled = false;
    private boolean mSubscribeDirty = false;
    private boolean mLianmaiEnabled = false;
    private Map<String, CCUser> mStatusMap;
    private int platform;//平台号

    private HashMap cupNumMap;//花朵打赏的缓存
    private HashMap cupCounts;//杯子打赏的缓存

    /******************************************获取花朵/打赏的数量*****************************************/

    /**
     * 打赏花朵数量
     */
    public int getFlowerNum(String userId) {
        // Every public method first gives PatchProxy the chance to supply the result, keyed by its
        // own index. A supported result skips the method body entirely.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 179, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        // Rewards are read from cupCounts, the map filled from "total_cup", not from cupNumMap,
        // which holds "total_flower". A user with no entry, or a null userId that was never
        // stored, yields 0 rather than throwing.
        Object cupCount = cupCounts.get(userId);
        return cupCount == null ? 0 : (int) cupCount;
    }


    /*******************************************设置花朵/打赏************************************************/

    /**
     * 获取打赏的历史记录
     */
    public void getRewardHistory(final CCAtlasCallBack<ArrayList<CCUser>> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 180, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // The room id is checked up front because the reward request below reads it again inside
        // the nested callback.
        if (interactBean == null || interactBean.getRoom() == null || interactBean.getRoom().getRoomId() == null) {
            callback.onFailure(9001, "data error");
            return;
        }

        // The live status is looked up first because the reward totals depend on the current live
        // id, not on a stored one.
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            public void onSuccess(final CCStartBean result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 458, new Class[]{CCStartBean.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The reward totals are fetched only while the live is started, since the request
                // needs that live's id. Otherwise the cached counts stay as they were and the
                // online users are returned directly.
                if (result != null && result.getStart()) {
                    new CCRewardRequest(interactBean.getRoom().getRoomId(), result.getLiveId(), new CCRequestCallback() {
                        public void onSuccess(Object result) {
                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 460, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            try {
                                JSONObject potData = (JSONObject) result;
                                // Both keys must be present. getJSONObject throws if either is
                                // missing, and the catch below then reports 9001 before either
                                // cache has been cleared.
                                JSONObject cupData = potData.getJSONObject("total_cup");
                                JSONObject flowerData = potData.getJSONObject("total_flower");
                                Iterator floweriter = flowerData.keys();
                                // Each cache is cleared just before it is refilled. A response is
                                // therefore never merged with an earlier one, and an empty object
                                // leaves that cache empty.
                                cupNumMap.clear();

                                while (floweriter.hasNext()) {
                                    String e = (String) floweriter.next();
                                    int totalFlower = flowerData.optInt(e);
                                    cupNumMap.put(e, totalFlower);                              //这个只做存储
                                }

                                Iterator iter = cupData.keys();
                                cupCounts.clear();

                                while (iter.hasNext()) {
                                    String key = ((String) iter.next());
                                    int val = cupData.optInt(key);
                                    cupCounts.put(key, val);                                //这个只做存储
                                }

                                if (roomContext != null) {
                                    // The callback receives the online user list, not the reward
                                    // data. Callers read the counts afterwards through
                                    // getFlowerNum.
                                    callback.onSuccess(roomContext.getOnLineUsers());
                                } else {
                                    callback.onFailure(9001, "mRoomContext==null");
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                callback.onFailure(9001, ex.getMessage());
                            }
                        }

                        public void onFailure(int errCode, String errMsg) {
                            if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 461, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            Tools.log("getRewardHistory", errMsg);
                            callback.onFailure(9001, errMsg);
                        }
                    });
                } else {
                    if (roomContext != null) {
                        callback.onSuccess(roomContext.getOnLineUsers());
                    } else {
                        callback.onFailure(9001, "mRoomContext==null");
                    }

                }
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 459, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("getRewardHistory", errMsg);
                callback.onFailure(9001, errMsg);
            }
        });
    }

    /**
     * 一键奖励黑板花朵
     */
    public synchronized void OneKeyReward(String sendUserId, String liveId, final CCAtlasCallBack<String> callback) {
        if (PatchProxy.proxy(new Object[]{sendUserId, liveId, callback}, this, changeQuickRedirect, false, 181, new Class[]{String.class, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both ids are required before the request is built. The message on the liveId check says
        // roomId.
        ObjectHelper.requireNonNull(sendUserId, "sendUserId == null");
        ObjectHelper.requireNonNull(liveId, "roomId == null");
        new CCKeyRewardRequest(sendUserId, liveId, new CCRequestCallback() {
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 462, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Success is reported as a localized fixed string, not the server response.
                callback.onSuccess(Tools.getString(R.string.cc_award_suc));
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 463, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(errCode, errMsg);
            }
        });
    }

    /*******************************************插播视频************************************************/
    /**
     * 获取插播视频开关
     *
     * @return 是否开启插播视频
     */
    public boolean getInsertMediaType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 182, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Insert-media is reported as enabled unless the room's insert-media type is 1. For
        // platforms 1, 6, 7 and 8 it is reported as enabled in every case.
        boolean isInsertMediaType = this.interactBean.getInsertMediaType() != 1
                || platform == 1 || platform == 6 || platform == 7 || platform == 8;
        return isInsertMediaType;
    }

    /**
     * 开始插播，通知后台将视频插入此直播流
     */
    public synchronized void InsertMediaRequest(String liveId, String mediaId, int startPlay, long start_time, int length, String file_name, long fileid, String localpath, int slice_count, int finish_idx, final CCAtlasCallBack<String> callback) {
        if (PatchProxy.proxy(new Object[]{liveId, mediaId, new Integer(startPlay), new Long(start_time), new Integer(length), file_name, new Long(fileid), localpath, new Integer(slice_count), new Integer(finish_idx), callback}, this, changeQuickRedirect, false, 183, new Class[]{String.class, String.class, Integer.TYPE, Long.TYPE, Integer.TYPE, String.class, Long.TYPE, String.class, Integer.TYPE, Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // The third check guards localpath, even though its message names the media id. mediaId
        // itself is passed through without a null check.
        ObjectHelper.requireNonNull(liveId, "roomid == null");
        ObjectHelper.requireNonNull(file_name, "filename == null");
        ObjectHelper.requireNonNull(localpath, "mediaid == null");
        new CCInsertMediaRequest(liveId, mediaId, startPlay, start_time, length, file_name, fileid, localpath, slice_count, finish_idx, new CCRequestCallback() {
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 464, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                // As with rewards, success yields a localized title string instead of the request
                // result.
                callback.onSuccess(Tools.getString(R.string.cc_inter_video_title));
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 465, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(errCode, errMsg);
            }
        });
    }

    /**
     * 开始播放
     */
    public void startPlay(View view, String url, boolean autoPlay, CCStreamPlayerCallback playerCallback) {
        if (PatchProxy.proxy(new Object[]{view, url, new Byte(autoPlay ? (byte) 1 : (byte) 0), playerCallback}, this, changeQuickRedirect, false, 184, new Class[]{View.class, String.class, Boolean.TYPE, CCStreamPlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every player call quietly does nothing when no live manager is attached.
        if (liveManager != null) {
            liveManager.startPlay(view, url, autoPlay, playerCallback);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.stopPlay();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.pausePlay();
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.resumePlay();
        }
    }

    public void seekToPlayer(long position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 188, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.seekToPlayer(position);
        }
    }

    public void setVolume(int volume) {
        if (PatchProxy.proxy(new Object[]{volume}, this, changeQuickRedirect, false, 189, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.setVolume(volume);
        }
    }

    /**
     * 关闭播放器释放资源
     */
    public void closePlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.closePlayer();
        }
    }

    /**
     * 获取播放器的时长
     *
     * @return 时长
     */
    public long mediaPlayerDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        // -1 means there is no player manager, so callers can tell this apart from a real duration
        // of 0.
        return liveManager != null ? liveManager.mediaPlayerDuration() : -1;
    }

    /**
     * 获取播放器当前播放的位置
     *
     * @return 位置
     */
    public long mediaPlayerCurrentPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 192, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        // -1 signals that no player manager exists, not a valid playback position.
        return liveManager != null ? liveManager.mediaPlayerCurrentPosition() : -1;
    }


    /*******************************************分组讨论********************************************* */

    /**
     * 获取分组信息
     */
    public void getGroupInfo(final CCAtlasCallBack<CCGroupListInfo> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 193, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        new CCGroupInfosRequest(getRoomId(), userId, new CCRequestCallback() {
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 468, new Class[]{CCGroupListInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCGroupListInfo groupInfo = assignUsersToGroups((CCGroupListInfo) result);
                callback.onSuccess(groupInfo);
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 469, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Error 2006 is treated as success with no saved groups. A single empty group
                // named 1 is synthesized, so every online user ends up in the ungrouped list.
                if (errCode == 2006) {
                    CCGroupListInfo gList = new CCGroupListInfo();
                    CCGroupInfo groupList = new CCGroupInfo();
                    groupList.setGroupName(1);
                    gList.getGroups().add(groupList);
                    CCGroupListInfo gIList = assignUsersToGroups(gList);

                    callback.onSuccess(gIList);
                } else {
                    callback.onFailure(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 获取房间是否开启分组（分组讨论）
     *
     * @return 分组讨论
     */
    public boolean getOpenRoomGroup() {
        // This returns whether room grouping is on. It is set by updateRoomGroup and by
        // saveGroupInfo.
        return this.mLianmaiEnabled;
    }

    /**
     * 获取是否开麦
     *
     * @return status
     */
    public boolean getMuteAllAudio() {
        // This is true only while the local user belongs to some group in the latest grouping.
        return mSubscribeEnabled;
    }

    /**
     * 获取视频的状态
     *
     * @return status
     */
    public boolean getMuteAllVideo() {
        // This is true only when the local user is in a group and the group type is 2.
        return mSubscribeDirty;
    }

    /**
     * 获取用户禁言的信息
     */
    public CCUser getMuteUserMap(String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 194, new Class[]{String.class}, CCUser.class);
        if (proxyResult.isSupported) {
            return (CCUser) proxyResult.result;
        }

        // It returns null when the map is missing or empty, or when the user has no grouping
        // entry.
        return this.mStatusMap != null && this.mStatusMap.size() > 0 ? this.mStatusMap.get(userId) : null;
    }

    /**
     * 清空分组状态
     */
    private void resetGroupState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The three flags are reset only when mStatusMap exists. With a null map they keep their
        // old values.
        if (mStatusMap != null) {
            mStatusMap.clear();
            mLianmaiEnabled = false;
            mSubscribeEnabled = false;
            mSubscribeDirty = false;
        }
    }

    /**
     * 更新房间的分组信息
     */
    private void updateRoomGroup(final int roomgroup) {
        if (PatchProxy.proxy(new Object[]{roomgroup}, this, changeQuickRedirect, false, 196, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 关闭分组时，重置分组状态
        if (roomgroup == 0) {
            resetGroupState();
            if (interactListener != null) {
                interactListener.roomGroup(roomgroup);
            }
            return;
        }

        // 开启分组时，拉取分组信息更新状态
        new CCGroupInfosRequest(getRoomId(), userId, new CCRequestCallback() {
            public void onSuccess(Object info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 470, new Class[]{CCGroupListInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 清空所有数据
                mStatusMap.clear();
                // Group type 2 means members outside your own group lose video as well as audio;
                // any other value mutes audio only.
                int dirVal = ((CCGroupListInfo) info).getGroupdType();
                List<CCGroupInfo> groups = ((CCGroupListInfo) info).getGroups();
                String imUserId = getUserIdInPusher();
                int mLianmaiIn = -1; // 用户在分组几组里面，默认不在

                // 查一下自己在第几组里面
                for (int i = 0; i < groups.size(); ++i) {
                    CCGroupInfo group = groups.get(i);
                    for (int j = 0; j < group.getUserIds().size(); ++j) {
                        String tmpId = (String) group.getUserIds().get(j);
                        if (tmpId.equals(imUserId)) {
                            mLianmaiIn = i;
                        }
                    }
                }

                // 更新是否开麦的总状态
                if (mLianmaiIn != -1) {
                    mSubscribeEnabled = true;
                    if (dirVal == 2) {
                        mSubscribeDirty = true;
                    } else {
                        mSubscribeDirty = false;
                    }
                } else {
                    mSubscribeEnabled = false;
                    mSubscribeDirty = false;
                }

                for (int i = 0; i < groups.size(); ++i) {
                    CCGroupInfo group = groups.get(i);
                    for (int j = 0; j < group.getUserIds().size(); ++j) {
                        // A new CCUser is built for each member rather than reusing one. Each map
                        // entry needs its own mute flags and group label.
                        CCUser user = new CCUser();
                        user.setGroupName(group.getGroupName() + Tools.getString(R.string.cc_group_name_icon));
                        // 同组的用户不禁音视频
                        if (mLianmaiIn != -1 && mLianmaiIn == i) {
                            user.setMuteVideo(false);
                            user.setMuteAudio(false);
                        } else {   // 不在同一组，将全部禁音
                            user.setMuteAudio(true);
                            if (dirVal == 2) {
                                user.setMuteVideo(true);  //分组类型为2时禁视频
                            } else {
                                user.setMuteVideo(false);
                            }
                        }

                        // A member listed in two groups keeps only the entry from the later group,
                        // since put overwrites.
                        String memberId = (String) group.getUserIds().get(j);
                        mStatusMap.put(memberId, user);//记录该用户的分组状态

                    }
                }

                // The group flag is set only after mStatusMap and the audio and video flags are
                // filled. A listener that reads them in roomGroup therefore sees a consistent
                // state.
                mLianmaiEnabled = true;
                if (interactListener != null) {
                    interactListener.roomGroup(roomgroup);
                }

            }

            // On failure, no state changes and the listener is not called. The previous grouping
            // stays in effect.
            public void onFailure(int errCode, String errMsg) {
                //没数据
            }
        });
    }

    /**
     * 给组分配用户,不在组里的单独一组
     */
    private CCGroupListInfo assignUsersToGroups(CCGroupListInfo info) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 197, new Class[]{CCGroupListInfo.class}, CCGroupListInfo.class);
        if (proxyResult.isSupported) {
            return (CCGroupListInfo) proxyResult.result;
        }

        // 以用户id为键，生成所有在线用户的map
        ArrayList onlineUsers = getUserList();
        Map oName = new HashMap();

        for (int tCount = 0; tCount < onlineUsers.size(); ++tCount) {
            CCUser user = (CCUser) onlineUsers.get(tCount);
            oName.put(user.getUserId(), user);
        }

        int s;
        int totalUser = 0;

        // The total counts every online user except roles 0 and 4, grouped or not. For example,
        // with roles {0, 1, 1, 4, 1} the total is 3.
        for (s = 0; s < onlineUsers.size(); ++s) {
            CCUser user = (CCUser) onlineUsers.get(s);
            if (user.getUserRole() != 0 && user.getUserRole() != 4) {
                ++totalUser;
            }
        }

        info.setTotalUser(totalUser);

        // 把组内用户从map中移出，剩下的为未分组用户
        for (s = 0; s < info.getGroups().size(); ++s) {
            CCGroupInfo group = (CCGroupInfo) info.getGroups().get(s);
            ArrayList users = new ArrayList();

            // Ids in a group that are not online are dropped from that group's user list. An id
            // listed in two groups lands only in the first, because it is removed from the map
            // after its first match.
            for (int j = 0; j < group.getUserIds().size(); ++j) {
                String userId = (String) group.getUserIds().get(j);
                CCUser userInfo = (CCUser) oName.get(userId);
                if (userInfo != null) {
                    users.add(userInfo);
                    oName.remove(userId);
                }
            }

            group.setUserList(users);
        }

        // Whoever is left in the map belongs to no group and is reported as a single separate set.
        // The values are copied into a new ArrayList, so the result does not depend on the map.
        Collection ungroupedUsers = oName.values();
        info.setUserList(new ArrayList(ungroupedUsers));
        return info;
    }

    /**
     * 保存分组信息
     *
     * @param type     操作类型
     * @param value    操作值
     * @param groups   分组信息
     * @param callback 回调
     */
    public void saveGroupInfo(int type, int value, List<CCGroupInfo> groups, final CCAtlasCallBack<String> callback) {
        if (PatchProxy.proxy(new Object[]{type, value, groups, callback}, this, changeQuickRedirect, false, 198, new Class[]{Integer.TYPE, Integer.TYPE, List.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        new CCGroupSaveRequest(type, value, getRoomId(), accountId, getUserIdInPusher(), userId, interactBean.getLiveId(), groups, new CCRequestCallback() {
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 471, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the server confirming value 0 clears the local status map and notifies the
                // listener. Any nonzero value just marks grouping as enabled, and the listener is
                // not called on that path.
                if (value == 0) {
                    mLianmaiEnabled = false;
                    mStatusMap.clear();

                    if (interactListener != null) {
                        interactListener.roomGroup(value);
                    }
                } else {
                    mLianmaiEnabled = true;
                }
                // Success always delivers an empty string, whatever the server returned.
                callback.onSuccess("");
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 472, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported){
                    return;
                }
                callback.onFailure(errCode, errMsg);
            }
        });
    }

    /**
     * 老师上麦功能
     *
     * @param callback 回调接口
     */
    public synchronized void upMaiForTeacher(String userId, final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 199, new Class[]{String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        new CCTeacherUpMaiRequest(getRoomId(), userId, new CCRequestCallback<String>() {
            public void onSuccess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 493, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The teacher up-mic request carries no payload for the caller, so null is passed
                // on success.
                callback.onSuccess(null);
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 494, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(errCode, errMsg);
            }
        });

    }

    /**
     * 单例创建一次，开始初始化
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The holder class is loaded on first access, so the client is created lazily and only
         * once. Creation depends on CCInteractSDK already having a context at that moment.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

}
