package com.netease.nimlib.sdk.v2.conversation.params;

import android.text.TextUtils;

import com.netease.nimlib.util.CollectionUtil;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Filter used for unread-count queries and subscriptions. equals and hashCode compare conversation
 * types as a set, so [A, B], [B, A] and [A, A, B] all count as the same filter.
 */
public class V2NIMConversationFilter {

    private List<V2NIMConversationType> conversationTypes = null;

    private String conversationGroupId = null;

    private boolean ignoreMuted = false;

    /**
     * Cached set form of conversationTypes. The constructors fill it when given a non-null list,
     * and setConversationTypes does not touch it.
     */
    private Set<V2NIMConversationType> conversationTypeSet = null;

    public V2NIMConversationFilter() {

    }

    public V2NIMConversationFilter(List<V2NIMConversationType> conversationTypes) {
        this.conversationTypes = conversationTypes;
        if(conversationTypes != null){
            this.conversationTypeSet = new HashSet<>(conversationTypes);
        }
    }

    public V2NIMConversationFilter(List<V2NIMConversationType> conversationTypes, String conversationGroupId) {
        this.conversationTypes = conversationTypes;
        if(conversationTypes != null){
            this.conversationTypeSet = new HashSet<>(conversationTypes);
        }
        this.conversationGroupId = conversationGroupId;
    }

    public V2NIMConversationFilter(List<V2NIMConversationType> conversationTypes, String conversationGroupId, boolean ignoreMuted) {
        this.conversationTypes = conversationTypes;
        if(conversationTypes != null){
            this.conversationTypeSet = new HashSet<>(conversationTypes);
        }
        this.conversationGroupId = conversationGroupId;
        this.ignoreMuted = ignoreMuted;
    }


    public String getConversationGroupId() {
        return conversationGroupId;
    }

    public List<V2NIMConversationType> getConversationTypes() {
        return conversationTypes;
    }

    public boolean isIgnoreMuted() {
        return ignoreMuted;
    }

    /**
     * A filter needs at least one criterion to be valid: non-empty types, a non-empty group id, or
     * ignoreMuted true. The no-argument filter is invalid.
     */
    public boolean isValid() {
        return !CollectionUtil.isEmpty(conversationTypes) || !TextUtils.isEmpty(conversationGroupId) || ignoreMuted;
    }

    public void setConversationGroupId(String conversationGroupId) {
        this.conversationGroupId = conversationGroupId;
    }

    public void setConversationTypes(List<V2NIMConversationType> conversationTypes) {
        this.conversationTypes = conversationTypes;
    }

    public void setIgnoreMuted(boolean ignoreMuted) {
        this.ignoreMuted = ignoreMuted;
    }

    /**
     * The set is rebuilt from the list only when the list is non-empty and the set is null or
     * empty. With a null list and no set built, this returns null.
     */
    public Set<V2NIMConversationType> getConversationTypeSet(){
        if(CollectionUtil.isNotEmpty(conversationTypes) && CollectionUtil.isEmpty(this.conversationTypeSet)){
            this.conversationTypeSet = new HashSet<>(conversationTypes);
        }
        return this.conversationTypeSet;
    }

    @Override
    public String toString() {
        return "V2NIMConversationFilter{" + "conversationTypes=" + conversationTypes + ", conversationGroupId=\'" + conversationGroupId + '\'' + ", ignoreMuted=" + ignoreMuted+ '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof V2NIMConversationFilter)) return false;
        V2NIMConversationFilter that = (V2NIMConversationFilter) o;
        return ignoreMuted == that.ignoreMuted &&
                Objects.equals(conversationGroupId, that.conversationGroupId) &&
                Objects.equals(getConversationTypeSet(), that.getConversationTypeSet());
    }

    @Override
    public int hashCode() {
        // Hashes the same set that equals compares, keeping equal filters at equal hash codes.
        return Objects.hash(conversationGroupId, ignoreMuted, getConversationTypeSet());
    }
}
