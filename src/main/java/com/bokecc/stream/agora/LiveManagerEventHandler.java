/*
 * Turns engine events into state on the AgoraLiveManager and into calls on its
 * liveManagerListener. It records the joined uid and the local network quality, and fills per-uid
 * quality objects from getStreamQuality across the network, audio and video stats callbacks. When
 * role is 0 and pubCdnSwitch is 1, it refreshes CDN transcoding on join and leave. Remote uids
 * carry meaning in their digits: a decimal string shorter than ten characters means a screen
 * stream. For longer uids, the last digit picks the stream kind and the first two digits pick the
 * role.
 */
package com.bokecc.stream.agora;

import com.bokecc.common.utils.Tools;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

class LiveManagerEventHandler implements AgoraEventListener{
    final AgoraLiveManager liveManager;

    LiveManagerEventHandler(AgoraLiveManager agoraLiveManager) {
        this.liveManager = agoraLiveManager;
    }

    /**
     * Volume is scaled by 100/255; for example, 255 gives 100.0 and 51 gives 20.0.
     */
    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        if(speakers != null) {
            // Only a single entry with uid 0 counts as the local capture level, with an empty user
            // id. Any other shape, including several entries or an empty array, goes out as a list
            // of remote levels, possibly empty.
            if(speakers.length == 1 && speakers[0].uid == 0) {
                CCStreamSoundLevelInfo captureSoundLevelInfo = new CCStreamSoundLevelInfo();
                captureSoundLevelInfo.setUserId("");
                captureSoundLevelInfo.setSoundLevel((float)speakers[0].volume * 100.0F / 255.0F);
                liveManager.liveManagerListener.onCaptureSoundLevelUpdate(captureSoundLevelInfo);
            } else {
                List<CCStreamSoundLevelInfo> mCCStreamSoundLevelInfos = new ArrayList();

                for(int i = 0; i < speakers.length; ++i) {
                    IRtcEngineEventHandler.AudioVolumeInfo volumeInfo = speakers[i];
                    CCStreamSoundLevelInfo soundLevelInfo = new CCStreamSoundLevelInfo();
                    soundLevelInfo.setUserId(volumeInfo.uid + "");
                    soundLevelInfo.setSoundLevel((float)volumeInfo.volume * 100.0F / 255.0F);
                    mCCStreamSoundLevelInfos.add(soundLevelInfo);
                }

                liveManager.liveManagerListener.onSoundLevelUpdate(mCCStreamSoundLevelInfos);
            }

        }
    }

    @Override
    public void onConnectionLost() {
        Tools.log("AgoraLiveManager","onConnectionLost");
        if(liveManager.liveManagerListener != null) {
            liveManager.liveManagerListener.onDisconnect();
        }
    }

    @Override
    public void onError(int err) {
        Tools.log("AgoraLiveManager", "onError:  " + err);
        // Only codes 17 and 102 become a join failure, reported as 2001. Every other error is only
        // logged.
        if(err == 17 || err == 102) {
            liveManager.liveManagerListener.onJoinFailure(2001);
        }
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        Tools.log("AgoraLiveManager", "onFirstRemoteAudioFrame");
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Tools.log("AgoraLiveManager", "onFirstRemoteVideoDecoded");
        if (liveManager.liveManagerListener != null) {
            liveManager.liveManagerListener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        Tools.log("AgoraLiveManager", "onFirstRemoteVideoFrame");
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Tools.log("AgoraLiveManager", "onJoinChannelSuccess: "+channel+"uid: "+uid);
        // joinedUid is set before anything else, so it already holds the new uid when transcoding
        // and the listener run.
        liveManager.joinedUid = uid;
        // Transcoding is refreshed before the agoRtmpCdn URL is added, and only when role is 0 and
        // pubCdnSwitch is 1.
        if(liveManager.role == 0) {
            if(liveManager.pubCdnSwitch == 1) {
                liveManager.updateLiveTranscoding();
                liveManager.addPublishStreamUrl(liveManager.agoRtmpCdn, true);
            }
        }

        liveManager.liveManagerListener.onJoinChannelSuccess();
    }

    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult lastmileProbeResult) {
        Tools.log("AgoraLiveManager", "onLastmileProbeResult");
    }

    @Override
    public void onLastmileQuality(int quality) {
        Tools.log("AgoraLiveManager", "onLastmileQuality");
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // uid 0 marks the local side: its tx/rx values are only stored, and onRtcStats reads them
        // later. Any other uid updates that user's quality object and reports it at once.
        if(uid == 0) {
            liveManager.localTxQuality = txQuality;
            liveManager.localRxQuality = rxQuality;
        } else {
            CCStreamQuality mCStreamQuality = liveManager.getStreamQuality(uid);
            mCStreamQuality.setTxQuality(txQuality);
            mCStreamQuality.setRxQuality(rxQuality);
            liveManager.liveManagerListener.onPlayQuality(uid+"",mCStreamQuality);
        }
    }

    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
        // The jitter-buffer delay is stored as the stream's rtt, and the received bitrate as
        // akbps; no listener call is made from here.
        int uid = remoteAudioStats.uid;
        int akbps = remoteAudioStats.receivedBitrate;
        int delay = remoteAudioStats.jitterBufferDelay;
        CCStreamQuality mCStreamQuality = liveManager.getStreamQuality(uid);
        mCStreamQuality.setRtt(delay);
        mCStreamQuality.setAkbps(akbps);
    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
        // Only the video bitrate and the loss rate are stored; no listener call is made from here.
        int uid = remoteVideoStats.uid;
        int vkbps = remoteVideoStats.receivedBitrate;
        int pktLostRate = remoteVideoStats.packetLossRate;
        CCStreamQuality mCStreamQuality = liveManager.getStreamQuality(uid);
        mCStreamQuality.setVkbps(vkbps);
        mCStreamQuality.setPktLostRate(pktLostRate);
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        // A new object is built each time. rtt comes from lastmileDelay, loss from
        // txPacketLossRate, and bitrates from the tx rates. Tx/rx quality comes from the values
        // onNetworkQuality last stored for uid 0, passed through convertQuality.
        if (liveManager.liveManagerListener != null) {
            CCStreamQuality mCStreamQuality = new CCStreamQuality();
            mCStreamQuality.setRtt(stats.lastmileDelay);
            mCStreamQuality.setPktLostRate(stats.txPacketLossRate);
            mCStreamQuality.setTxQuality(liveManager.convertQuality(liveManager.localTxQuality));
            mCStreamQuality.setRxQuality(liveManager.convertQuality(liveManager.localRxQuality));
            mCStreamQuality.setAkbps(stats.txAudioKBitRate);
            mCStreamQuality.setVkbps(stats.txVideoKBitRate);
            liveManager.liveManagerListener.onPublishQuality(mCStreamQuality);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Tools.log("AgoraLiveManager","onUserJoined: uid: "+uid);
        CCStream mCCStream = new CCStream();
        // setUserInfo gets the raw int, while the stream id and user id get its decimal string.
        mCCStream.setUserInfo(uid);

        String remoteUserId = String.valueOf(uid);
        mCCStream.setStreamId(uid+"");
        mCCStream.setUserid(String.valueOf(uid));

        // A short uid such as 12345 is treated as a video-only screen stream; it gets no role and
        // is never put in remoteUidMap.
        if(remoteUserId.length()<10){
            mCCStream.setHasVideo(true);
            mCCStream.setHasAudio(false);
            mCCStream.setScreenStream(true);
            mCCStream.setHasImprove(false);
        }else{
            // the last digit of a long uid tells the stream type
            int remoteLastNum = uid %10;
            // Codes 1 to 4 are all video-only, marking screen, inter-cut video, inter-cut audio
            // and improve streams in turn. For example, 1000000002 gives 2, an inter-cut video
            // stream. A last digit of 0 or 5 to 9 falls to the full audio/video case.
            if(remoteLastNum == 1){
                mCCStream.setHasVideo(true);
                mCCStream.setHasAudio(false);
                mCCStream.setScreenStream(true);
                mCCStream.setHasImprove(false);
                mCCStream.setInterCutVideo(false);
                mCCStream.setInterCutAudio(false);
            }else if(remoteLastNum == 2){
                mCCStream.setHasVideo(true);
                mCCStream.setHasAudio(false);
                mCCStream.setScreenStream(false);
                mCCStream.setHasImprove(false);
                mCCStream.setInterCutVideo(true);
                mCCStream.setInterCutAudio(false);
            }else if(remoteLastNum == 3){
                mCCStream.setHasVideo(true);
                mCCStream.setHasAudio(false);
                mCCStream.setScreenStream(false);
                mCCStream.setHasImprove(false);
                mCCStream.setInterCutVideo(false);
                mCCStream.setInterCutAudio(true);
            }else if(remoteLastNum == 4){
                mCCStream.setHasVideo(true);
                mCCStream.setHasAudio(false);
                mCCStream.setScreenStream(false);
                mCCStream.setHasImprove(true);
                mCCStream.setInterCutVideo(false);
                mCCStream.setInterCutAudio(false);
            }else{
                mCCStream.setRemoteIsLocal(false);
                mCCStream.setHasVideo(true);
                mCCStream.setHasAudio(true);
                mCCStream.setScreenStream(false);
                mCCStream.setHasImprove(false);
                if (remoteUserId != null) {
                    // the first two digits of the uid tell the role
                    String substring = remoteUserId.substring(0, 2);
                    // For example, 2000000005 starts with "20" and gets role 0, 1100000007 gets
                    // role 4, and a "10" or any other prefix gets role 1.
                    if (substring.equals("10")) {
                        mCCStream.setRole(1);
                    } else if (substring.equals("11")) {
                        mCCStream.setRole(4);
                    } else if (substring.equals("20")) {
                        mCCStream.setRole(0);
                    } else {
                        mCCStream.setRole(1);
                    }

                }
            }
            // Every long uid is stored as both key and value, whatever its last digit.
            liveManager.remoteUidMap.put(uid, uid);
        }
        // This runs for every join, including short screen uids, after the stream has been
        // classified.
        if(liveManager.role == 0) {
            if(liveManager.pubCdnSwitch == 1) {
                liveManager.updateLiveTranscoding();
            }
        }

        if(liveManager.liveManagerListener != null) {
            liveManager.liveManagerListener.onUserJoined(mCCStream);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Tools.log("AgoraLiveManager","onUserOffline: uid: "+uid);
        // The stream starts as a plain audio/video stream, and only the flag matching the uid's
        // kind is turned on. Unlike onUserJoined, the other flags keep these defaults, so a
        // departing screen stream still reports audio.
        CCStream mCCStream = new CCStream();
        mCCStream.setUserid(String.valueOf(uid));
        mCCStream.setUserInfo(uid);

        mCCStream.setStreamId(uid+"");
        mCCStream.setRemoteIsLocal(false);
        mCCStream.setHasVideo(true);
        mCCStream.setHasAudio(true);
        mCCStream.setHasImprove(false);
        mCCStream.setScreenStream(false);
        String remoteUserId = String.valueOf(uid);

        if(remoteUserId.length() < 10) {
            mCCStream.setScreenStream(true);
        } else {
            // Only long uids are removed, matching onUserJoined, which only adds long ones.
            liveManager.remoteUidMap.remove(Integer.valueOf(uid));
            int remoteLastNum = uid % 10;
            if(remoteLastNum == 1) {
                mCCStream.setScreenStream(true);
            } else if(remoteLastNum == 2) {
                mCCStream.setInterCutVideo(true);
            } else if(remoteLastNum == 3) {
                mCCStream.setInterCutAudio(true);
            } else if(remoteLastNum == 4) {
                mCCStream.setHasImprove(true);
            }
        }

        // The role prefix applies to every uid of at least two characters, not only the
        // full-stream case from join time; for example, the short uid 10000001 gets role 1.
        if(remoteUserId != null && remoteUserId.length() >= 2) {
            String substring = remoteUserId.substring(0, 2);
            if(substring.equals("10")) {
                mCCStream.setRole(1);
            } else if(substring.equals("11")) {
                mCCStream.setRole(4);
            } else if(substring.equals("20")) {
                mCCStream.setRole(0);
            } else {
                mCCStream.setRole(1);
            }

        }

        if(liveManager.role == 0 && liveManager.pubCdnSwitch == 1) {
            liveManager.updateLiveTranscoding();
        }

        if(liveManager.liveManagerListener != null) {
            // The flag is true when the departing uid equals liveManager.agoraUid.
            liveManager.liveManagerListener.onUserOffline(mCCStream, liveManager.agoraUid == uid);
        }

        // The cached quality for this uid is removed last, after the listener has been told.
        liveManager.remoteQualities.remove(Integer.valueOf(uid));
    }

    @Override
    public void onLeaveChannel() {
        Tools.log("AgoraLiveManager", "OnLeaveChannel");
    }
}
