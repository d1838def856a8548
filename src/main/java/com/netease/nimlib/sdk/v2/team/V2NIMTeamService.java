package com.netease.nimlib.sdk.v2.team;

import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.common.V2NIMAntispamConfig;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamChatBannedMode;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamMemberRole;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamType;
import com.netease.nimlib.sdk.v2.team.model.V2NIMTeam;
import com.netease.nimlib.sdk.v2.team.model.V2NIMTeamJoinActionInfo;
import com.netease.nimlib.sdk.v2.team.model.V2NIMTeamMember;
import com.netease.nimlib.sdk.v2.team.option.V2NIMTeamJoinActionInfoQueryOption;
import com.netease.nimlib.sdk.v2.team.option.V2NIMTeamMemberQueryOption;
import com.netease.nimlib.sdk.v2.team.params.V2NIMCreateTeamParams;
import com.netease.nimlib.sdk.v2.team.params.V2NIMUpdateSelfMemberInfoParams;
import com.netease.nimlib.sdk.v2.team.params.V2NIMUpdateTeamInfoParams;
import com.netease.nimlib.sdk.v2.team.result.V2NIMCreateTeamResult;
import com.netease.nimlib.sdk.v2.team.result.V2NIMTeamJoinActionInfoResult;
import com.netease.nimlib.sdk.v2.team.result.V2NIMTeamMemberListResult;

import java.util.List;
import java.util.Map;

/**
 * Group service.
 */
public interface V2NIMTeamService {

    /**
     * Most calls in this service are asynchronous and report through a success and failure
     * callback pair. getJoinedTeamCount is the only query that returns its value directly. A team
     * is addressed by the pair of teamId and teamType, so both must match the target group. Join
     * actions are handled by passing a V2NIMTeamJoinActionInfo to the accept or reject methods.
     */
    void addTeamListener(V2NIMTeamListener listener);

    /**
     * Takes a listener of the same type accepted by addTeamListener; pass the instance that was
     * registered.
     */
    void removeTeamListener(V2NIMTeamListener listener);

    /**
     * Get the number of groups that have been joined
     */
    int getJoinedTeamCount(List<V2NIMTeamType> teamTypes);

    /**
     * Get a list of groups you have joined.
     *
     * @param teamTypes team type
     */
    void getJoinedTeamList(List<V2NIMTeamType> teamTypes,
                           V2NIMSuccessCallback<List<V2NIMTeam>> callback,
                           V2NIMFailureCallback failureCallback);

    /**
     * Get group information
     *
     * @param teamId     Group ID
     * @param teamType   Group type
     */
    void getTeamInfo(String teamId, V2NIMTeamType teamType,
                     V2NIMSuccessCallback<V2NIMTeam> callback,
                     V2NIMFailureCallback failureCallback);

    /**
     * Query information for multiple groups
     *
     * @param teamIds    Team ID collection
     * @param teamType   Group type
     */
    void getTeamInfoByIds(List<String> teamIds, V2NIMTeamType teamType,
                          V2NIMSuccessCallback<List<V2NIMTeam>> callback,
                          V2NIMFailureCallback failureCallback);

    /**
     * Create a group and invite members to join it.
     *
     * @param createParams  Create a group parameter
     * @param accountIds    Accounts invited into the group
     * @param postscript    Invitation Group Greeting
     * @param antispamConfig   Anti-spam config
     */
    void createTeam(V2NIMCreateTeamParams createParams,
                    List<String> accountIds,
                    String postscript,
                    V2NIMAntispamConfig antispamConfig,
                    V2NIMSuccessCallback<V2NIMCreateTeamResult> callback,
                    V2NIMFailureCallback failureCallback);

    /**
     * Modify the group information.
     *
     * @param teamId     Group ID
     * @param teamType   Group type
     * @param modifyParams modifyInfo
     * @param antispamConfig   Anti-spam config
     */
    void updateTeamInfo(String teamId, V2NIMTeamType teamType,
                        V2NIMUpdateTeamInfoParams modifyParams,
                        V2NIMAntispamConfig antispamConfig,
                        V2NIMSuccessCallback<Void> callback,
                        V2NIMFailureCallback failureCallback);

    /**
     * Transfer ownership of a group
     *
     * @param teamId      Group ID
     * @param teamType    Group type
     * @param accountId   Account ID of the successor
     * @param leave       After the transfer is successful, the original owner leaves the group
     */
    void transferTeamOwner(String teamId, V2NIMTeamType teamType,
                           String accountId, boolean leave,
                           V2NIMSuccessCallback<Void> callback,
                           V2NIMFailureCallback failureCallback);

    /**
     * Update the role of group members.
     *
     * @param teamId      Group ID
     * @param teamType    Group type
     * @param accountIds  List of account IDs whose role changes
     * @param role        New role
     */
    void updateTeamMemberRole(String teamId, V2NIMTeamType teamType,
                              List<String> accountIds, V2NIMTeamMemberRole role,
                              V2NIMSuccessCallback<Void> callback,
                              V2NIMFailureCallback failureCallback);

    /**
     * Modify your own group member information.
     *
     * @param teamId    Group ID
     * @param teamType  Team type
     * @param memberParams Group Member Information
     */
    void updateSelfTeamMemberInfo(String teamId, V2NIMTeamType teamType,
                                  V2NIMUpdateSelfMemberInfoParams memberParams,
                                  V2NIMSuccessCallback<Void> callback,
                                  V2NIMFailureCallback failureCallback);

    /**
     * Query member information of a group page by page.
     *
     * @param teamId     Group ID
     * @param teamType   Group type
     * @param memberQueryOption Pagination Query Parameter
     */
    void getTeamMemberList(String teamId, V2NIMTeamType teamType,
                           V2NIMTeamMemberQueryOption memberQueryOption,
                           V2NIMSuccessCallback<V2NIMTeamMemberListResult> callback,
                           V2NIMFailureCallback failureCallback);

    /**
     * Query member information of specified users in a specific group.
     *
     * @param teamId     Group ID
     * @param teamType   Group type
     * @param accountIds Account IDs to look up
     */
    void getTeamMemberListByIds(String teamId, V2NIMTeamType teamType, List<String> accountIds,
                                V2NIMSuccessCallback<List<V2NIMTeamMember>> callback,
                                V2NIMFailureCallback failureCallback);

    /**
     * Modify the group nickname of a member.
     *
     * @param teamId      Group ID
     * @param teamType    Group type
     * @param accountId   Account ID of the group member
     * @param teamNick    Group member nickname
     */
    void updateTeamMemberNick(String teamId, V2NIMTeamType teamType, String accountId, String teamNick,
                              V2NIMSuccessCallback<Void> callback,
                              V2NIMFailureCallback failureCallback);

    /**
     * Set whether a member is banned from speaking.
     *
     * @param teamId     Group ID
     * @param teamType   Group type
     * @param accountId  Member account ID
     * @param chatBanned true to prohibit speaking. false indicates the user can speak.
     */
    void setTeamMemberChatBannedStatus(String teamId, V2NIMTeamType teamType,
                                       String accountId,
                                       boolean chatBanned,
                                       V2NIMSuccessCallback<Void> callback,
                                       V2NIMFailureCallback failureCallback);


    /**
     * Set the chat banned mode of a group.
     *
     * @param teamId         Group ID
     * @param teamType       Group type
     * @param chatBannedMode Chat banned mode
     */
    void setTeamChatBannedMode(String teamId, V2NIMTeamType teamType,
                               V2NIMTeamChatBannedMode chatBannedMode,
                               V2NIMSuccessCallback<Void> callback,
                               V2NIMFailureCallback failureCallback);

    /**
     * Invite users to become group members.
     *
     * @param teamId      Group ID
     * @param teamType    Group type
     * @param accountIds  The collection of user account IDs to invite
     * @param postscript  Invitation postscript
     */
    void inviteMember(String teamId, V2NIMTeamType teamType, List<String> accountIds, String postscript,
                      V2NIMSuccessCallback<List<String>> callback,
                      V2NIMFailureCallback failureCallback);

    /**
     * Apply to join a group.
     *
     * @param teamId     Group ID
     * @param teamType   Group type
     * @param postscript Application postscript
     */
    void applyJoinTeam(String teamId, V2NIMTeamType teamType,
                       String postscript,
                       V2NIMSuccessCallback<V2NIMTeam> callback,
                       V2NIMFailureCallback failureCallback);

    /**
     * Remove members from a group.
     *
     * @param teamId         Group ID
     * @param teamType       Group type
     * @param removeAccounts Accounts to remove
     */
    void kickMember(String teamId, V2NIMTeamType teamType, List<String> removeAccounts,
                    V2NIMSuccessCallback<Void> callback,
                    V2NIMFailureCallback failureCallback);

    /**
     * Leave a group.
     *
     * @param teamId   Group ID
     * @param teamType Group type
     */
    void leaveTeam(String teamId, V2NIMTeamType teamType,
                   V2NIMSuccessCallback<Void> callback,
                   V2NIMFailureCallback failureCallback);

    /**
     * Disband a group.
     *
     * @param teamId   Group ID
     * @param teamType Group type
     */
    void dismissTeam(String teamId, V2NIMTeamType teamType,
                     V2NIMSuccessCallback<Void> callback,
                     V2NIMFailureCallback failureCallback);

    /**
     * Accept a group invitation.
     *
     * @param teamJoinActionInfo Team join action information
     */
    void acceptInvitation(V2NIMTeamJoinActionInfo teamJoinActionInfo,
                          V2NIMSuccessCallback<V2NIMTeam> callback,
                          V2NIMFailureCallback failureCallback);

    /**
     * Reject a group invitation.
     *
     * @param teamJoinActionInfo Team join action information
     * @param rejectReason       Refusal reason
     */
    void rejectInvitation(V2NIMTeamJoinActionInfo teamJoinActionInfo, String rejectReason,
                          V2NIMSuccessCallback<Void> callback,
                          V2NIMFailureCallback failureCallback);

    /**
     * Accept an application to join the group.
     *
     * @param teamJoinActionInfo Team join action information
     */
    void acceptJoinApplication(V2NIMTeamJoinActionInfo teamJoinActionInfo,
                               V2NIMSuccessCallback<Void> callback,
                               V2NIMFailureCallback failureCallback);

    /**
     * Reject an application to join the group.
     *
     * @param teamJoinActionInfo Team join action information
     * @param rejectReason       Refusal reason
     */
    void rejectJoinApplication(V2NIMTeamJoinActionInfo teamJoinActionInfo,
                               String rejectReason,
                               V2NIMSuccessCallback<Void> callback,
                               V2NIMFailureCallback failureCallback);

    /**
     * Query the list of group join actions (applications and invitations).
     *
     * @param teamJoinActionInfoQueryOption Query criteria
     */
    void getTeamJoinActionInfoList(V2NIMTeamJoinActionInfoQueryOption teamJoinActionInfoQueryOption,
                                   V2NIMSuccessCallback<V2NIMTeamJoinActionInfoResult> callback,
                                   V2NIMFailureCallback failureCallback);

    /**
     * Get the inviters of group members.
     *
     * @param teamId     Team ID
     * @param teamType   Group type
     * @param accountIds Invited user account collection
     */
    void getTeamMemberInvitor(String teamId, V2NIMTeamType teamType, List<String> accountIds,
                              V2NIMSuccessCallback<Map<String, String>> callback,
                              V2NIMFailureCallback failureCallback);
}
