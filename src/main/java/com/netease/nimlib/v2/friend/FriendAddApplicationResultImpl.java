/*
 * Carries one page of friend-add applications: the list, an offset, and a flag saying whether the
 * listing is finished. The fields are final, but getInfos returns the stored list itself rather
 * than a copy, so any change made through it is seen by every holder.
 */
package com.netease.nimlib.v2.friend;

import com.netease.nimlib.sdk.v2.friend.V2NIMFriendAddApplication;
import com.netease.nimlib.sdk.v2.friend.result.V2NIMFriendAddApplicationResult;

import java.util.List;

public class FriendAddApplicationResultImpl implements V2NIMFriendAddApplicationResult {

    private final List<V2NIMFriendAddApplication> infos;

    private final long  offset;

    private final boolean isFinished;

    public FriendAddApplicationResultImpl(List<V2NIMFriendAddApplication> infos, long offset, boolean isFinished) {
        this.infos = infos;
        this.offset = offset;
        this.isFinished = isFinished;
    }

    @Override
    public List<V2NIMFriendAddApplication> getInfos() {
        return infos;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public boolean isFinished() {
        return isFinished;
    }

    @Override
    public String toString() {
        // The list part of the output is whatever the list's own toString and its elements'
        // toString produce.
        return "V2NIMFriendAddApplicationResultImpl{" +
                "infos=" + infos +
                ", offset=" + offset +
                ", isFinished=" + isFinished +
                '}';
    }
}
