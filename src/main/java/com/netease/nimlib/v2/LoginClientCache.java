/*
 * Tracks logged-in clients keyed by client id, plus the current client and the kind of the last
 * change, and publishes a snapshot through NotificationSender when the set changes. replaceAll
 * rebuilds everything and always publishes. addClients and removeClients merge entries one at a
 * time using status values 1, 2, 3 and 100, and publish only when an entry was inserted or
 * deleted. reset empties the state silently, and every mutator is synchronized on the single
 * instance.
 */
package com.netease.nimlib.v2;

import com.netease.nimlib.core.NotificationSender;
import com.netease.nimlib.log.core.debug.DebugLog;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginClientChange;
import com.netease.nimlib.v2.auth.event.LoginClientEventBase;
import com.netease.nimlib.v2.auth.model.LoginClient;
import com.netease.nimlib.v2.auth.model.LoginClientChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginClientCache {

    private static final LoginClientCache instance = new LoginClientCache();

    public static LoginClientCache getInstance() {
        return instance;
    }

    /**
     * Sent with every snapshot; null until reset, replaceAll, or an addClients or removeClients
     * call with a non-null list sets it.
     */
    private V2NIMLoginClientChange clientChange;
    /**
     * Set only by replaceAll and cleared by reset; add and remove calls never touch it.
     */
    private LoginClient currentClient;
    /**
     * One entry per client id; an entry is overwritten only by replaceAll or when the stored value
     * is null.
     */
    private final Map<String, LoginClient> clients = new HashMap<>();

    public synchronized void addClient(LoginClient client) {
        if (client == null) {
            return;
        }
        // Wraps the single client so it follows the same merge rules, clientChange update and
        // notification as addClients.
        List<LoginClient> clients = new ArrayList<>(1);
        clients.add(client);
        addClients(clients);
    }

    /**
     * Sends no notification, so listeners keep the last published snapshot until the next change.
     */
    public synchronized void reset() {
        clientChange = V2NIMLoginClientChange.V2NIM_LOGIN_CLIENT_CHANGE_LIST;
        currentClient = null;
        clients.clear();
    }

    public synchronized void replaceAll(V2NIMLoginClientChange clientChange, LoginClient currentClient, List<LoginClient> clients) {
        this.clientChange = clientChange;
        this.currentClient = currentClient;
        this.clients.clear();

        // A null list leaves the map empty but still publishes; among duplicate ids, the last one
        // in the list wins.
        if (clients != null) {
            for (LoginClient client : clients) {
                this.clients.put(client.getClientId(), client);
            }
        }
        // Published even when nothing differs from the previous state.
        notifyChange();
    }

    public synchronized void addClients(List<LoginClient> clients) {
        if (clients == null) {
            return;
        }
        boolean changed = false;
        for (LoginClient client : clients) {
            if (client == null) {
                continue;
            }
            // An id already mapped to a non-null client is never overwritten; only its status is
            // merged.
            if (this.clients.containsKey(client.getClientId())) {
                LoginClient oldClient = this.clients.get(client.getClientId());
                if (oldClient != null) {
                    int oldClientStatus = oldClient.getStatus();
                    int newClientStatus = client.getStatus();
                    // 状态 100 表示状态 1 与 2 同时存在
                    switch (oldClientStatus) {
                        // Merging 1 with 2 in either order gives 100; any other pairing, or an old
                        // status of 3 or 100, only logs an error. The merge edits the stored
                        // object in place and leaves changed false, so it is not published. Old
                        // statuses other than 1, 2, 3 and 100 are ignored without a log.
                        case 1:
                            if (newClientStatus == 2) {
                                oldClient.setStatus(100);
                                break;
                            } else {
                                DebugLog.error("V2LoginClientCache", String.format("add a client with %s but now %s", newClientStatus, oldClientStatus));
                                break;
                            }
                        case 2:
                            if (newClientStatus == 1) {
                                oldClient.setStatus(100);
                                break;
                            } else {
                                DebugLog.error("V2LoginClientCache", String.format("add a client with %s but now %s", newClientStatus, oldClientStatus));
                                break;
                            }
                        case 3:
                        case 100:
                            DebugLog.error("V2LoginClientCache", String.format("add a client with %s but now %s", newClientStatus, oldClientStatus));
                            break;
                    }
                } else {
                    // A key mapped to null is treated as absent: the new client is stored and the
                    // change is published.
                    this.clients.put(client.getClientId(), client);
                    changed = true;
                    DebugLog.error("V2LoginClientCache", String.format("add %s when otherClient in map == null", client));
                }
            } else {
                this.clients.put(client.getClientId(), client);
                changed = true;
            }
        }
        // Set for every non-null list, even an empty one or one where nothing changed.
        clientChange = V2NIMLoginClientChange.V2NIM_LOGIN_CLIENT_CHANGE_LOGIN;
        if (changed) {
            notifyChange();
        }
    }

    public synchronized void removeClient(LoginClient client) {
        if (client == null) {
            return;
        }
        List<LoginClient> clients = new ArrayList<>(1);
        clients.add(client);
        removeClients(clients);
    }

    public synchronized void removeClients(List<LoginClient> clients) {
        if (clients == null) {
            return;
        }
        boolean changed = false;
        for (LoginClient client : clients) {
            if (client == null) {
                continue;
            }
            if (this.clients.containsKey(client.getClientId())) {
                LoginClient oldClient = this.clients.get(client.getClientId());
                // A key mapped to null is removed, but changed stays false, so this removal is not
                // published.
                if (oldClient == null) {
                    this.clients.remove(client.getClientId());
                    DebugLog.error("V2LoginClientCache", String.format("remove %s but otherClient in map null", client));
                } else {
                    int oldClientStatus = oldClient.getStatus();
                    int newClientStatus = client.getStatus();
                    // Removing with the same status as stored (1, 2 or 3) deletes the entry. A
                    // stored 100 drops to 2 when 1 is removed and to 1 when 2 is removed, with no
                    // deletion or publish. Example: stored 1, add 2 gives 100, remove 1 gives 2,
                    // then remove 2 deletes the id and publishes.
                    switch (oldClientStatus) {
                        case 1:
                            if (newClientStatus == 1) {
                                this.clients.remove(client.getClientId());
                                changed = true;
                                break;
                            } else {
                                DebugLog.error("V2LoginClientCache", String.format("remove a client with %s but now %s", newClientStatus, oldClientStatus));
                                break;
                            }
                        case 3:
                            if (newClientStatus == 3) {
                                this.clients.remove(client.getClientId());
                                changed = true;
                                break;
                            } else {
                                DebugLog.error("V2LoginClientCache", String.format("remove a client with %s but now %s", newClientStatus, oldClientStatus));
                                break;
                            }
                        case 2:
                            if (newClientStatus == 2) {
                                this.clients.remove(client.getClientId());
                                changed = true;
                                break;
                            } else {
                                DebugLog.error("V2LoginClientCache", String.format("remove a client with %s but now %s", newClientStatus, oldClientStatus));
                                break;
                            }
                        case 100:
                            if (newClientStatus == 1) {
                                oldClient.setStatus(2);
                                break;
                            } else if (newClientStatus == 2) {
                                oldClient.setStatus(1);
                                break;
                            } else {
                                DebugLog.error("V2LoginClientCache", String.format("remove a client with %s but now %s", newClientStatus, oldClientStatus));
                                break;
                            }
                    }
                }
            } else {
                DebugLog.error("V2LoginClientCache", String.format("remove %s but map not contains", client));
            }
        }
        // Set to LOGOUT for every non-null list, whether or not anything was removed.
        clientChange = V2NIMLoginClientChange.V2NIM_LOGIN_CLIENT_CHANGE_LOGOUT;
        if (changed) {
            notifyChange();
        }
    }

    public synchronized LoginClientEventBase buildSnapshot() {
        // The list is a new ArrayList but holds the same LoginClient objects as the map, so later
        // in-place status edits show through in earlier snapshots.
        return new LoginClientChangeEvent(clientChange, currentClient, new ArrayList<>(clients.values()));
    }

    /**
     * Called only from synchronized methods, so the snapshot is built and sent while the monitor
     * is held; Java monitors are reentrant, so buildSnapshot does not block here.
     */
    private void notifyChange() {
        NotificationSender.send(buildSnapshot());
    }

    public LoginClient getCurrentClient() {
        return currentClient;
    }

    /**
     * Returns a fresh list, so adding or removing through it does not change the map.
     */
    public synchronized List<LoginClient> getClients() {
        return new ArrayList<>(clients.values());
    }
}
