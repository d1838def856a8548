/*
 * Read-only view of a collection entry: ids, type, data, server extension, create and update
 * times.
 */
package com.netease.nimlib.sdk.v2.message;

public interface V2NIMCollection {

    long getCreateTime();

    String getUniqueId();

    String getServerExtension();

    long getUpdateTime();

    int getCollectionType();

    String getCollectionId();

    String getCollectionData();

}
