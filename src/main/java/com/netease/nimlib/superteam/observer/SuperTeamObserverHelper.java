/*
 * Publishes a removed team through EventDispatcher under a key made of TAG plus
 * "/observeTeamRemove". A null team is dropped before dispatch.
 */
package com.netease.nimlib.superteam.observer;

import com.netease.nimlib.core.EventDispatcher;
import com.netease.nimlib.sdk.superteam.SuperTeamServiceObserver;
import com.netease.nimlib.superteam.SuperTeamImpl;

public class SuperTeamObserverHelper {

    /**
     * Prefix for dispatch keys; it equals the simple class name of SuperTeamServiceObserver.
     */
    public static final String TAG = SuperTeamServiceObserver.class.getSimpleName();

    public static void observeTeamRemove(SuperTeamImpl team) {
        if (team == null) {
            return;
        }

        EventDispatcher.observe(TAG + "/observeTeamRemove", team);
    }
}
