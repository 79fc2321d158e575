// Stand-in for the CC live SDK's ReplayLoginInfo: the ids and viewer credentials of a replay login.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayLoginInfo {

    private String userId;
    private String roomId;
    /**
     * This stub has no getters for liveId, viewerName or viewerToken, unlike the SDK class, and
     * its login never reads them.
     */
    private String liveId;
    private String recordId;
    private String viewerName;
    private String viewerToken;

    public ReplayLoginInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }

    public void setViewerToken(String viewerToken) {
        this.viewerToken = viewerToken;
    }
}
