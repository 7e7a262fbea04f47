/*
 * Wraps one WebRTC PeerConnection for a single remote peer identified by peerId, and serves as
 * both its SDP observer and its connection observer. The owner calls createOffer or createAnswer;
 * the generated description is applied locally in onCreateSuccess and handed to the PeerListener
 * for signalling. Remote descriptions and candidates come in through setRemoteDescription and
 * addRemoteIceCandidate, and candidates that arrive before the remote description wait in a queue
 * until it is set. Locally gathered candidates, ICE state changes and remote streams are passed to
 * the listener, most of them tagged with peerId.
 */
package com.bokecc.stream.webrtc;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

public class WebRtcPeer implements SdpObserver, PeerConnection.Observer {
    private final String TAG = "i";
    /**
     * Receives SDP, candidate, ICE state and stream events; every call site checks it for null, so
     * events raised before setListener are dropped.
     */
    public PeerListener listener;
    private final PeerConnectionFactory factory;
    /**
     * Set to null by dispose; each method that uses it returns early or does nothing when it is
     * null.
     */
    private PeerConnection peerConnection;
    private final List<PeerConnection.IceServer> iceServers;
    private MediaConstraints sdpMediaConstraints;
    private MediaConstraints pcConstraints;
    private final String peerId;
    /**
     * Remote candidates received while remoteDescriptionSet is false; drained in order and cleared
     * by setRemoteDescription.
     */
    private List<IceCandidate> queuedRemoteCandidates;
    /**
     * Gate for addRemoteIceCandidate: false until the first setRemoteDescription call and never
     * reset afterwards.
     */
    private boolean remoteDescriptionSet;
    /**
     * First video track of the last stream seen in onAddStream, kept so onRemoveStream can detach
     * it.
     */
    VideoTrack remoteVideoTrack;

    public WebRtcPeer(PeerConnectionFactory factory, List<PeerConnection.IceServer> iceServers, String peerId, boolean isPubisher) {
        this.factory = factory;
        this.iceServers = iceServers;
        this.peerId = peerId;
        this.sdpMediaConstraints = new MediaConstraints();
        this.pcConstraints = new MediaConstraints();
        this.remoteDescriptionSet = false;
        // Audio is always requested from the other side, while video receive is requested only
        // when isPubisher is true, so a peer built with false carries just the audio constraint.
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        if (isPubisher) {
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        }
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        // Passing this as observer routes ICE, stream and signalling events to the Observer
        // methods below.
        this.peerConnection = factory.createPeerConnection(iceServers, pcConstraints, this);
        this.queuedRemoteCandidates = new ArrayList<>();
    }

    /**
     * 本地PeerConnection添加发布流
     * @param mediaStream 本地流
     */
    public void addLocalStream(MediaStream mediaStream) {
        if (peerConnection == null) {
            return;
        }
        Log.d("dds_test", "addLocalStream" + peerId);
        peerConnection.addStream(mediaStream);
    }

    /**
     * 创建应答
     */
    public void createAnswer() {
        if (peerConnection == null) {
            return;
        }
        Log.d(TAG, "createAnswer");
        // The result arrives asynchronously in onCreateSuccess or onCreateFailure on this object.
        peerConnection.createAnswer(this, sdpMediaConstraints);
    }

    /**
     * 创建offer
     */
    public void createOffer() {
        if (peerConnection == null) {
            return;
        }
        Log.d(TAG, "createOffer");
        peerConnection.createOffer(this, sdpMediaConstraints);
    }

    public void dispose() {
        if (peerConnection == null) {
            return;
        }
        peerConnection.dispose();
        // Nulling the field turns later calls into no-ops instead of touching a released
        // connection.
        peerConnection = null;
    }

    // PeerConnection.Observer
    /**
     * 接收到对方流视频，然后添加到本地显示
     * @param mediaStream 对方视频流
     */
    @Override
    public void onAddStream(MediaStream mediaStream) {
        List<AudioTrack> audioTracks = mediaStream.audioTracks;
        // Only the first audio track is enabled; any further tracks are left as they are.
        if (audioTracks.size() > 0) {
            audioTracks.get(0).setEnabled(true);
        }
        // A stream without video is not reported to the listener at all, even if it carries audio.
        if (mediaStream.videoTracks.size() > 0) {
            remoteVideoTrack = mediaStream.videoTracks.get(0);
            if (listener != null) {
                listener.onAddStream(peerId, remoteVideoTrack);
            }
        }
    }

    /**
     * 有新的 RTP 接收者加入 PeerConnection
     */
    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        Log.d(TAG, "onAddTrack");
    }

    /**
     * 创建 SDP 失败
     */
    @Override
    public void onCreateFailure(String error) {
        // Creation failures are only logged; the listener is not told.
        Log.i(TAG, " SdpObserver onCreateFailure:" + error);
    }

    /**
     * 创建 SDP 成功
     * Offer/Answer 创建后，创建端调用 setLocalDescription()，同时将 offer/answer 发送至对端；
     */
    @Override
    public void onCreateSuccess(SessionDescription desc) {
        Log.i(TAG, " SdpObserver onCreateSuccess");
        // The description is applied locally before the listener sends it on; after dispose the
        // apply step is skipped but the listener is still called.
        setLocalDescription(desc);
        if (listener != null) {
            listener.onPeerSdp(peerId, desc);
        }
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        Log.d(TAG, "onDataChannel");
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(TAG, "onIceCandidate");
        if (listener != null) {
            // Local candidates are not queued; each one is forwarded as soon as it is gathered.
            listener.onPeerIceCandidate(peerId, iceCandidate);
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        Log.d(TAG, "onIceCandidatesRemoved");
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(TAG, "onIceConnectionChange" + iceConnectionState);
        // States other than CONNECTED, COMPLETED and FAILED are only logged.
        switch (iceConnectionState) {
            case CONNECTED:
                if (listener != null) {
                    listener.onIceConnected();
                }
            case COMPLETED:
                if (listener != null) {
                    listener.onIceCompleted();
                }
                break;
            case FAILED:
                if (listener != null) {
                    listener.onIceConnectFailed();
                }
                break;
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        Log.d(TAG, "onIceConnectionReceivingChange");
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Log.d(TAG, "onIceGatheringChange");
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        // Removes the track stored by onAddStream; the listener is notified even when no video
        // track was stored.
        if (remoteVideoTrack != null) {
            mediaStream.removeTrack(remoteVideoTrack);
        }
        if (listener != null) {
            listener.onRemoveStream(peerId);
        }
    }

    @Override
    public void onRenegotiationNeeded() {
        Log.d(TAG, "onRenegotiationNeeded");
    }

    @Override
    public void onSetFailure(String error) {
        // Failures from both setLocalDescription and setRemoteDescription end here and are only
        // logged.
        Log.e(TAG, "SdpObserver onSetFailure:" + error);
    }

    @Override
    public void onSetSuccess() {
        Log.i(TAG, " SdpObserver onSetSuccess");
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Log.i(TAG, "onSignalingChange：" + signalingState.toString());
    }

    /**
     * 设置本地会话描述（创建端）
     */
    public void setLocalDescription(SessionDescription desc) {
        if (peerConnection == null) {
            return;
        }
        Log.d(TAG, "setLocalDescription");
        peerConnection.setLocalDescription(this, desc);
    }

    /**
     * 设置远程会话描述（接收端）
     */
    public void setRemoteDescription(SessionDescription desc) {
        if (peerConnection == null) {
            return;
        }
        Log.d(TAG, "setRemoteDescription:");
        peerConnection.setRemoteDescription(this, desc);
        // Raising the flag here sends later addRemoteIceCandidate calls straight to the
        // connection.
        remoteDescriptionSet = true;
        if (queuedRemoteCandidates.size() > 0) {
            Log.d(TAG, "queuedRemoteCandidates:"+ queuedRemoteCandidates.size());
            // Queued candidates are added in arrival order, then the queue is cleared so a second
            // call does not add them again.
            for (int i = 0; i < queuedRemoteCandidates.size(); i++) {
                IceCandidate remoteIceCandidate = queuedRemoteCandidates.get(i);
                peerConnection.addIceCandidate(remoteIceCandidate);
            }
            queuedRemoteCandidates.clear();
        }
    }

    /**
     * ICE 代理收集到对端发来的 Candidate。
     */
    public synchronized void addRemoteIceCandidate(IceCandidate candidate) {
        Log.d(TAG, "addRemoteIceCandidate");
        // With no connection the candidate is dropped rather than queued.
        if (peerConnection != null) {
            if (remoteDescriptionSet) {
                peerConnection.addIceCandidate(candidate);
            } else {
                // Held until setRemoteDescription; for example, two candidates arriving first are
                // both added when the description is set.
                queuedRemoteCandidates.add(candidate);
            }
        }
    }

    public void setListener(PeerListener listener) {
        this.listener = listener;
    }

    /**
     * Events raised by the peer; the SDP, candidate and stream callbacks carry peerId so one
     * listener can serve several peers, while the ICE state callbacks do not.
     */
    public interface PeerListener {
        void onPeerSdp(String peerId, SessionDescription desc);
        void onPeerIceCandidate(String peerId, IceCandidate ice);
        void onIceConnected();
        void onIceCompleted();
        void onIceConnectFailed();
        void onAddStream(String peerId, VideoTrack videoTrack);
        void onRemoveStream(String peerId);
    }
}
