/*
 * Carries the optional settings applied to one message send: five config objects plus a client
 * anti-spam switch and its replacement text. Instances cannot change once built and are created
 * only through the nested builder. builder() starts with anti-spam off and an empty replacement,
 * each with-method overwrites one field and returns the same builder for chaining, and build()
 * copies the current values into a new params object. Config fields that are never set stay null,
 * so callers of the getters must treat null as not provided.
 */
package com.netease.nimlib.sdk.v2.message.params;

import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageAntispamConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessagePushConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRobotConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRouteConfig;

/**
 * Parameters applied when sending a message.
 */
public class V2NIMSendMessageParams {

    /**
     * Default for the client anti-spam switch, used by the no-argument constructor; the builder
     * sets the same value in its own constructor rather than reading this constant.
     */
    private static final boolean DEFAULT_CLIENT_ANTISPAM_ENABLED = false;

    /**
     * Empty rather than null, so toString prints '' when no replacement was set.
     */
    private static final String DEFAULT_CLIENT_ANTISPAM_REPLACE = "";

    /**
     * Anti-spam configuration
     */
    private final V2NIMMessageAntispamConfig antispamConfig;
    /**
     * Whether to turn on client anti-spam
     */
    private final boolean clientAntispamEnabled;
    /**
     * Client anti-spam to replace the content
     */
    private final String clientAntispamReplace;
    /**
     * Message configuration
     */
    private final V2NIMMessageConfig messageConfig;
    /**
     * Push configuration
     */
    private final V2NIMMessagePushConfig pushConfig;
    /**
     * Robot configuration
     */
    private final V2NIMMessageRobotConfig robotConfig;
    /**
     * Cross-app routing configuration
     */
    private final V2NIMMessageRouteConfig routeConfig;

    /**
     * Gives params with all five configs null and the client anti-spam defaults; as a private
     * constructor it can only be called from inside this class.
     */
    private V2NIMSendMessageParams() {
        this(null, null, null, null,null,
                DEFAULT_CLIENT_ANTISPAM_ENABLED, DEFAULT_CLIENT_ANTISPAM_REPLACE);
    }

    /**
     * Each of the seven parameters has a distinct type, so passing arguments in the wrong order
     * fails to compile instead of silently mixing values; config objects are stored by reference,
     * not copied.
     */
    private V2NIMSendMessageParams(V2NIMMessageConfig messageConfig,
                                   V2NIMMessageRouteConfig routeConfig,
                                   V2NIMMessagePushConfig pushConfig,
                                   V2NIMMessageAntispamConfig antispamConfig,
                                   V2NIMMessageRobotConfig robotConfig,
                                   boolean clientAntispamEnabled,
                                   String clientAntispamReplace) {
        this.messageConfig = messageConfig;
        this.routeConfig = routeConfig;
        this.pushConfig = pushConfig;
        this.antispamConfig = antispamConfig;
        this.robotConfig = robotConfig;
        this.clientAntispamEnabled = clientAntispamEnabled;
        this.clientAntispamReplace = clientAntispamReplace;
    }

    public V2NIMMessageAntispamConfig getAntispamConfig() {
        return antispamConfig;
    }

    public String getClientAntispamReplace() {
        return clientAntispamReplace;
    }

    public V2NIMMessageConfig getMessageConfig() {
        return messageConfig;
    }

    public V2NIMMessagePushConfig getPushConfig() {
        return pushConfig;
    }

    public V2NIMMessageRobotConfig getRobotConfig() {
        return robotConfig;
    }

    public V2NIMMessageRouteConfig getRouteConfig() {
        return routeConfig;
    }

    public boolean isClientAntispamEnabled() {
        return clientAntispamEnabled;
    }

    @Override
    public String toString() {
        // Lists fields in constructor order and quotes only the replacement text; a null config
        // prints as null.
        return "V2NIMSendMessageParams{" +
                "messageConfig=" + messageConfig +
                ", routeConfig=" + routeConfig +
                ", pushConfig=" + pushConfig +
                ", antispamConfig=" + antispamConfig +
                ", robotConfig=" + robotConfig +
                ", clientAntispamEnabled=" + clientAntispamEnabled +
                ", clientAntispamReplace='" + clientAntispamReplace + '\'' +
                '}';
    }


    /**
     * Fields are mutable and build() does not reset them, so one builder can produce several
     * params objects; each build snapshots the field values at that moment, and later with-calls
     * do not change objects already built.
     */
    public static final class V2NIMSendMessageParamsBuilder {
        private V2NIMMessageAntispamConfig antispamConfig;
        private boolean clientAntispamEnabled;
        private String clientAntispamReplace;
        private V2NIMMessageConfig messageConfig;
        private V2NIMMessagePushConfig pushConfig;
        private V2NIMMessageRobotConfig robotConfig;
        private V2NIMMessageRouteConfig routeConfig;

        /**
         * Mirrors the outer class defaults; the config fields are left null by Java's default
         * initialisation.
         */
        private V2NIMSendMessageParamsBuilder() {
            clientAntispamEnabled = false;
            clientAntispamReplace = "";
        }

        public static V2NIMSendMessageParamsBuilder builder() {
            return new V2NIMSendMessageParamsBuilder();
        }

        /**
         * Returns a new instance on every call with no validation, so building without any
         * with-call gives all-null configs, anti-spam off and an empty replacement.
         */
        public V2NIMSendMessageParams build() {
            return new V2NIMSendMessageParams(messageConfig,
                    routeConfig,
                    pushConfig,
                    antispamConfig,
                    robotConfig,
                    clientAntispamEnabled,
                    clientAntispamReplace);
        }

        /**
         * Set the message anti-spam configuration
         */
        public V2NIMSendMessageParamsBuilder withAntispamConfig(V2NIMMessageAntispamConfig antispamConfig) {
            this.antispamConfig = antispamConfig;
            return this;
        }

        /**
         * <pre>Whether to turn on client anti-spam [default false]</pre>
         */
        public V2NIMSendMessageParamsBuilder withClientAntispamEnabled(boolean clientAntispamEnabled) {
            this.clientAntispamEnabled = clientAntispamEnabled;
            return this;
        }

        /**
         * <pre>Client anti-spam to replace the content [default ""]</pre>
         */
        public V2NIMSendMessageParamsBuilder withClientAntispamReplace(String clientAntispamReplace) {
            // A null argument replaces the "" default, so getClientAntispamReplace can then return
            // null and toString shows 'null'.
            this.clientAntispamReplace = clientAntispamReplace;
            return this;
        }

        /**
         * <pre>Message configuration</pre>
         */
        public V2NIMSendMessageParamsBuilder withMessageConfig(V2NIMMessageConfig messageConfig) {
            this.messageConfig = messageConfig;
            return this;
        }

        /**
         * <pre>Push configuration</pre>
         */
        public V2NIMSendMessageParamsBuilder withPushConfig(V2NIMMessagePushConfig pushConfig) {
            this.pushConfig = pushConfig;
            return this;
        }

        /**
         * <pre>Robot configuration</pre>
         */
        public V2NIMSendMessageParamsBuilder withRobotConfig(V2NIMMessageRobotConfig robotConfig) {
            this.robotConfig = robotConfig;
            return this;
        }

        /**
         * <pre>Cross-app routing configuration</pre>
         */
        public V2NIMSendMessageParamsBuilder withRouteConfig(V2NIMMessageRouteConfig routeConfig) {
            this.routeConfig = routeConfig;
            return this;
        }
    }
}
