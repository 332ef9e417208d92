// Stand-in for the cloopen VoIP SDK's (com.hisun) OnVoIPListener: told of a call's progress.
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.DeviceListener;

public interface OnVoIPListener {
    void onCallAlerting(String callId);

    void onCallAnswered(String callId);

    void onCallMediaInitFailed(String callId, int reason);

    void onCallMediaUpdateRequest(String callId, int reason);

    void onCallMediaUpdateResponse(String callId, int reason);

    void onCallPaused(String callId);

    void onCallPausedByRemote(String callId);

    void onCallProceeding(String callId);

    void onCallReleased(String callId);

    void onCallTransfered(String callId, String destination);

    void onCallVideoRatioChanged(String callId, String resolution);

    void onCallback(int status, String self, String destination);

    void onMakeCallFailed(String callId, DeviceListener.Reason reason);

    void onTransferStateSucceed(String callId, boolean result);
}
