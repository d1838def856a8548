/*
 * Immutable collection entry exposed through the V2NIMCollection interface. fromRecord copies each
 * field from a CollectionRecord and returns null when the record is null. The constructor is the
 * only place fields are set. The id is kept as a long and exposed both raw and as a string.
 */
package com.netease.nimlib.v2.impl.model;

import com.netease.nimlib.sdk.v2.message.V2NIMCollection;
import com.netease.nimlib.session.CollectionRecord;

public class CollectionItem implements V2NIMCollection {
    /**
     * Numeric id; getCollectionId shows zero to callers as an empty string.
     */
    private final long collectionId;
    private final int collectionType;
    private final String collectionData;
    private final String serverExtension;
    private final long createTime;
    private final long updateTime;
    private final String uniqueId;

    public CollectionItem(
            long collectionId,
            int collectionType,
            String collectionData,
            String serverExtension,
            long createTime,
            long updateTime,
            String uniqueId
    ) {
        this.collectionId = collectionId;
        this.collectionType = collectionType;
        this.collectionData = collectionData;
        this.serverExtension = serverExtension;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uniqueId = uniqueId;
    }

    /**
     * Returns the raw long id, including zero, for code that needs the number rather than the
     * string.
     */
    public long getCollectionIdValue() {
        return collectionId;
    }

    @Override
    public String getCollectionId() {
        // Zero maps to "" and any other value to its decimal text; for example, 42 becomes "42"
        // and -5 becomes "-5".
        return collectionId == 0 ? "" : String.valueOf(collectionId);
    }

    /**
     * Passes the record's getId, getType, getData, getExt, getCreateTime, getUpdateTime and
     * getUniqueId to the constructor in that order.
     */
    public static CollectionItem fromRecord(CollectionRecord collectionRecord) {
        if (collectionRecord == null) {
            return null;
        }
        return new CollectionItem(
                collectionRecord.getId(),
                collectionRecord.getType(),
                collectionRecord.getData(),
                collectionRecord.getExt(),
                collectionRecord.getCreateTime(),
                collectionRecord.getUpdateTime(),
                collectionRecord.getUniqueId()
        );
    }

    @Override
    public String getCollectionData() {
        return collectionData;
    }

    @Override
    public int getCollectionType() {
        return collectionType;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getServerExtension() {
        return serverExtension;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        // Prints the numeric id without the zero-to-empty conversion and does not include
        // uniqueId.
        return "V2NIMCollectionImpl{" +
                "collectionId=" + collectionId +
                ", collectionType=" + collectionType +
                ", collectionData='" + collectionData + '\'' +
                ", serverExtension='" + serverExtension + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }
}
