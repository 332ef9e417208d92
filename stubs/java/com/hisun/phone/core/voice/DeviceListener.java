// Stand-in for the cloopen VoIP SDK's (com.hisun) DeviceListener: told of the VoIP device's connection.
package com.hisun.phone.core.voice;

public interface DeviceListener {
    enum CCPEvents {
        SYSCallComing, SYSCallEnd
    }

    enum Reason {
        UNKNOWN, NOTRESPONSE, DECLINED, CALLMISSED, AUTHFAILED, NETWORK_ERROR
    }

    void onReceiveEvents(CCPEvents events);

    void onFirewallPolicyEnabled();

    void onDisconnect(Reason reason);

    void onConnected();
}
