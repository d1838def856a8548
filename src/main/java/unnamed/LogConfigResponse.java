/*
 * Holds a log-configuration response that Gson maps from JSON: a success flag, a code, a message
 * and a list of groups, each carrying a list of per-platform entries. Each entry keeps five
 * settings as raw JSON text. Each of its five parse methods reads one of those strings with
 * JsonParser into a TrackingConfig, stores it in the matching field and returns it. A
 * TrackingConfig carries a repeat time, a track count, a page size and an optional
 * ChangedTrackConfig holding three lists of name and priority items.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LogConfigResponse {

    /**
     * Typed as Object, so Gson fills it with whatever JSON kind arrives, such as a number, a
     * string or a nested map, and readers must check the runtime type.
     */
    @SerializedName("code")
    private Object code;

    @SerializedName("message")
    private Object message;

    /**
     * Stays false when the key is absent, because the primitive keeps its zero value.
     */
    @SerializedName("success")
    private boolean success;

    /**
     * Stays null when the response has no result key, and getResult then returns null.
     */
    @SerializedName("result")
    private List<LogConfigGroup> result;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<LogConfigGroup> getResult() {
        return result;
    }

    /**
     * Replaces the list reference as given; no copy is made.
     */
    public void setResult(List<LogConfigGroup> result) {
        this.result = result;
    }

    /**
     * One result entry, pairing a group label with the platform entries that belong to it.
     */
    public static class LogConfigGroup {

        @SerializedName("group")
        private String group;

        /**
         * Null when the key is absent; getValueList hands back this same list without copying it.
         */
        @SerializedName("valueList")
        private List<PlatformLogConfigs> valueList;

        public List<PlatformLogConfigs> getValueList() {
            return valueList;
        }

        /**
         * One platform entry. The five string fields hold JSON documents carried as text inside
         * the outer JSON. Each of the five TrackingConfig fields holds the decoded result of the
         * parse method with the matching prefix.
         */
        public static class PlatformLogConfigs {
            /**
             * Each of these keys must map to a JSON string whose content is itself an object, such
             * as {"repeatTime":60000,"pageSize":20}. Gson keeps it as text, and only the parse
             * methods decode it.
             */
            @SerializedName("ZCYAndroidLogConfig")
            private String mainAndroidLogConfig;

            @SerializedName("SupplierAndroidLogConfig")
            private String supplierAndroidLogConfig;

            @SerializedName("FoodAndroidLogConfig")
            private String foodAndroidLogConfig;

            @SerializedName("IntegrationAndroidLogConfig")
            private String integrationAndroidLogConfig;

            @SerializedName("ReimburseAndroidLogConfig")
            private String reimburseAndroidLogConfig;

            /**
             * These five fields start null and are set by the parse methods. Each call replaces
             * the previous object, so a caller holding an earlier result keeps the old instance.
             */
            private TrackingConfig mainTrackingConfig;

            private TrackingConfig supplierTrackingConfig;

            private TrackingConfig foodTrackingConfig;

            private TrackingConfig integrationTrackingConfig;

            private TrackingConfig reimburseTrackingConfig;

            /**
             * Unlike the other four parse methods, this one accepts a null string. It then stores
             * and returns a TrackingConfig with repeatTime 0, numToTrack 0, pageSize 0 and
             * changedTrack null.
             */
            public TrackingConfig parseReimburseConfig() {

                // The new object is stored before any parsing. If the JSON below throws, the field
                // is left holding a fresh, possibly partly filled config rather than the previous
                // one.
                reimburseTrackingConfig = new TrackingConfig();

                if (reimburseAndroidLogConfig != null) {
                    // Throws if the text is not valid JSON or if its top level is not an object,
                    // since getAsJsonObject accepts only objects.
                    JsonObject configRequest = new JsonParser().parse(reimburseAndroidLogConfig).getAsJsonObject();
                    // Each top-level key is optional, and a missing one leaves the zero default.
                    // For {"repeatTime":60000,"pageSize":20} the result is repeatTime 60000,
                    // numToTrack 0 and pageSize 20.
                    if (configRequest.has("repeatTime")) {
                        reimburseTrackingConfig.setRepeatTime(configRequest.get("repeatTime").getAsLong());
                    }
                    if (configRequest.has("numToTrack")) {
                        reimburseTrackingConfig.setNumToTrack(configRequest.get("numToTrack").getAsInt());
                    }
                    if (configRequest.has("pageSize")) {
                        reimburseTrackingConfig.setPageSize(configRequest.get("pageSize").getAsInt());
                    }

                    // When present, changedTrack must be an object. Without it, changedTrack stays
                    // null. With it, each of the three lists stays null unless its own key is
                    // present.
                    if (configRequest.has("changedTrack")) {
                        JsonObject changedTrackConfigRequest = configRequest.get("changedTrack").getAsJsonObject();
                        TrackingConfig.ChangedTrackConfig changedTrackConfig = new TrackingConfig.ChangedTrackConfig();
                        if (changedTrackConfigRequest.has("type")) {
                            // Each array element must be an object with a name and an int
                            // priority. A missing key makes get return null, and the call that
                            // follows then fails, ending the whole parse.
                            JsonArray typeArray = changedTrackConfigRequest.get("type").getAsJsonArray();
                            // Items keep the array order, and duplicate names are kept as separate
                            // entries.
                            List<TrackingConfig.ChangedTrackConfig.TypeItem> types = new ArrayList<>();
                            for (JsonElement jsonElement : typeArray) {
                                TrackingConfig.ChangedTrackConfig.TypeItem typeItem = new TrackingConfig.ChangedTrackConfig.TypeItem();
                                typeItem.setName(jsonElement.getAsJsonObject().get("name").getAsString());
                                typeItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                                types.add(typeItem);
                            }
                            // An empty array still sets an empty list, which differs from the null
                            // left when the type key is missing.
                            changedTrackConfig.setTypes(types);
                        }
                        if (changedTrackConfigRequest.has("position")) {
                            JsonArray positionArray = changedTrackConfigRequest.get("position").getAsJsonArray();
                            List<TrackingConfig.ChangedTrackConfig.PositionItem> positions = new ArrayList<>();
                            for (JsonElement jsonElement : positionArray) {
                                TrackingConfig.ChangedTrackConfig.PositionItem positionItem = new TrackingConfig.ChangedTrackConfig.PositionItem();
                                positionItem.setName(jsonElement.getAsJsonObject().get("name").getAsString());
                                positionItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                                positions.add(positionItem);
                            }
                            changedTrackConfig.setPositions(positions);
                        }
                        if (changedTrackConfigRequest.has("priority")) {
                            JsonArray priorityArray = changedTrackConfigRequest.get("priority").getAsJsonArray();
                            List<TrackingConfig.ChangedTrackConfig.PriorityItem> priorities = new ArrayList<>();
                            for (JsonElement jsonElement : priorityArray) {
                                TrackingConfig.ChangedTrackConfig.PriorityItem priorityItem = new TrackingConfig.ChangedTrackConfig.PriorityItem();
                                // Unlike type and position entries, the name here is read as an
                                // int, so an entry looks like {"name":2,"priority":1}. A
                                // non-numeric name string throws NumberFormatException.
                                priorityItem.setName(jsonElement.getAsJsonObject().get("name").getAsInt());
                                priorityItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                                priorities.add(priorityItem);
                            }
                            changedTrackConfig.setPriorities(priorities);
                        }
                        // Attached only after all three lists are built, so a failure inside them
                        // leaves the already stored config without a changedTrack.
                        reimburseTrackingConfig.setChangedTrack(changedTrackConfig);
                    }
                }
                // The returned object is the same instance now held in reimburseTrackingConfig.
                return reimburseTrackingConfig;
            }

            /**
             * Follows the same steps as parseReimburseConfig but has no null check, so
             * foodAndroidLogConfig must be non-null JSON text. Parsing runs before the field is
             * replaced, so invalid JSON leaves the previous foodTrackingConfig in place. A failure
             * later in the nested arrays leaves the new, partly filled object instead.
             */
            public TrackingConfig parseFoodConfig() {
                JsonObject configRequest = new JsonParser().parse(foodAndroidLogConfig).getAsJsonObject();
                foodTrackingConfig = new TrackingConfig();
                if (configRequest.has("repeatTime")) {
                    foodTrackingConfig.setRepeatTime(configRequest.get("repeatTime").getAsLong());
                }
                if (configRequest.has("numToTrack")) {
                    foodTrackingConfig.setNumToTrack(configRequest.get("numToTrack").getAsInt());
                }
                if (configRequest.has("pageSize")) {
                    foodTrackingConfig.setPageSize(configRequest.get("pageSize").getAsInt());
                }

                // Without a changedTrack key, getChangedTrack() on the returned config is null, so
                // anyone reading its lists must check that first.
                if (configRequest.has("changedTrack")) {
                    JsonObject changedTrackConfigRequest = configRequest.get("changedTrack").getAsJsonObject();
                    TrackingConfig.ChangedTrackConfig changedTrackConfig = new TrackingConfig.ChangedTrackConfig();
                    if (changedTrackConfigRequest.has("type")) {
                        JsonArray typeArray = changedTrackConfigRequest.get("type").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.TypeItem> types = new ArrayList<>();
                        for (JsonElement jsonElement : typeArray) {
                            TrackingConfig.ChangedTrackConfig.TypeItem typeItem = new TrackingConfig.ChangedTrackConfig.TypeItem();
                            typeItem.setName(jsonElement.getAsJsonObject().get("name").getAsString());
                            typeItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            types.add(typeItem);
                        }
                        changedTrackConfig.setTypes(types);
                    }
                    if (changedTrackConfigRequest.has("position")) {
                        JsonArray positionArray = changedTrackConfigRequest.get("position").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.PositionItem> positions = new ArrayList<>();
                        for (JsonElement jsonElement : positionArray) {
                            TrackingConfig.ChangedTrackConfig.PositionItem positionItem = new TrackingConfig.ChangedTrackConfig.PositionItem();
                            // Position names, like type names, are read as strings.
                            positionItem.setName(jsonElement.getAsJsonObject().get("name").getAsString());
                            positionItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            positions.add(positionItem);
                        }
                        changedTrackConfig.setPositions(positions);
                    }
                    if (changedTrackConfigRequest.has("priority")) {
                        JsonArray priorityArray = changedTrackConfigRequest.get("priority").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.PriorityItem> priorities = new ArrayList<>();
                        for (JsonElement jsonElement : priorityArray) {
                            TrackingConfig.ChangedTrackConfig.PriorityItem priorityItem = new TrackingConfig.ChangedTrackConfig.PriorityItem();
                            // Priority entries take an int name here as well, matching the
                            // PriorityItem field type.
                            priorityItem.setName(jsonElement.getAsJsonObject().get("name").getAsInt());
                            priorityItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            priorities.add(priorityItem);
                        }
                        changedTrackConfig.setPriorities(priorities);
                    }
                    foodTrackingConfig.setChangedTrack(changedTrackConfig);
                }
                return foodTrackingConfig;
            }

            /**
             * Decodes integrationAndroidLogConfig by the same rules as parseFoodConfig. The string
             * must be non-null, and each call replaces integrationTrackingConfig with a fresh
             * object once the top-level JSON has parsed.
             */
            public TrackingConfig parseIntegrationConfig() {
                JsonObject configRequest = new JsonParser().parse(integrationAndroidLogConfig).getAsJsonObject();
                integrationTrackingConfig = new TrackingConfig();
                if (configRequest.has("repeatTime")) {
                    integrationTrackingConfig.setRepeatTime(configRequest.get("repeatTime").getAsLong());
                }
                if (configRequest.has("numToTrack")) {
                    integrationTrackingConfig.setNumToTrack(configRequest.get("numToTrack").getAsInt());
                }
                if (configRequest.has("pageSize")) {
                    integrationTrackingConfig.setPageSize(configRequest.get("pageSize").getAsInt());
                }

                // A present but empty changedTrack object, {}, yields a ChangedTrackConfig whose
                // three lists are all null.
                if (configRequest.has("changedTrack")) {
                    JsonObject changedTrackConfigRequest = configRequest.get("changedTrack").getAsJsonObject();
                    TrackingConfig.ChangedTrackConfig changedTrackConfig = new TrackingConfig.ChangedTrackConfig();
                    if (changedTrackConfigRequest.has("type")) {
                        JsonArray typeArray = changedTrackConfigRequest.get("type").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.TypeItem> types = new ArrayList<>();
                        for (JsonElement jsonElement : typeArray) {
                            TrackingConfig.ChangedTrackConfig.TypeItem typeItem = new TrackingConfig.ChangedTrackConfig.TypeItem();
                            typeItem.setName(jsonElement.getAsJsonObject().get("name").getAsString());
                            typeItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            types.add(typeItem);
                        }
                        changedTrackConfig.setTypes(types);
                    }
                    if (changedTrackConfigRequest.has("position")) {
                        JsonArray positionArray = changedTrackConfigRequest.get("position").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.PositionItem> positions = new ArrayList<>();
                        for (JsonElement jsonElement : positionArray) {
                            TrackingConfig.ChangedTrackConfig.PositionItem positionItem = new TrackingConfig.ChangedTrackConfig.PositionItem();
                            positionItem.setName(jsonElement.getAsJsonObject().get("name").getAsString());
                            positionItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            positions.add(positionItem);
                        }
                        changedTrackConfig.setPositions(positions);
                    }
                    if (changedTrackConfigRequest.has("priority")) {
                        JsonArray priorityArray = changedTrackConfigRequest.get("priority").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.PriorityItem> priorities = new ArrayList<>();
                        for (JsonElement jsonElement : priorityArray) {
                            TrackingConfig.ChangedTrackConfig.PriorityItem priorityItem = new TrackingConfig.ChangedTrackConfig.PriorityItem();
                            priorityItem.setName(jsonElement.getAsJsonObject().get("name").getAsInt());
                            priorityItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            priorities.add(priorityItem);
                        }
                        changedTrackConfig.setPriorities(priorities);
                    }
                    integrationTrackingConfig.setChangedTrack(changedTrackConfig);
                }
                return integrationTrackingConfig;
            }

            /**
             * Decodes supplierAndroidLogConfig into supplierTrackingConfig by the same rules. For
             * {"numToTrack":5,"changedTrack":{"type":[]}} the result has numToTrack 5, repeatTime
             * 0, pageSize 0, an empty type list, and null position and priority lists.
             */
            public TrackingConfig parseSupplierConfig() {
                JsonObject configRequest = new JsonParser().parse(supplierAndroidLogConfig).getAsJsonObject();
                supplierTrackingConfig = new TrackingConfig();
                if (configRequest.has("repeatTime")) {
                    supplierTrackingConfig.setRepeatTime(configRequest.get("repeatTime").getAsLong());
                }
                if (configRequest.has("numToTrack")) {
                    supplierTrackingConfig.setNumToTrack(configRequest.get("numToTrack").getAsInt());
                }
                if (configRequest.has("pageSize")) {
                    supplierTrackingConfig.setPageSize(configRequest.get("pageSize").getAsInt());
                }

                if (configRequest.has("changedTrack")) {
                    JsonObject changedTrackConfigRequest = configRequest.get("changedTrack").getAsJsonObject();
                    TrackingConfig.ChangedTrackConfig changedTrackConfig = new TrackingConfig.ChangedTrackConfig();
                    if (changedTrackConfigRequest.has("type")) {
                        JsonArray typeArray = changedTrackConfigRequest.get("type").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.TypeItem> types = new ArrayList<>();
                        for (JsonElement jsonElement : typeArray) {
                            TrackingConfig.ChangedTrackConfig.TypeItem typeItem = new TrackingConfig.ChangedTrackConfig.TypeItem();
                            typeItem.setName(jsonElement.getAsJsonObject().get("name").getAsString());
                            typeItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            types.add(typeItem);
                        }
                        changedTrackConfig.setTypes(types);
                    }
                    // The position key is handled independently of type, so either list can be set
                    // without the other.
                    if (changedTrackConfigRequest.has("position")) {
                        JsonArray positionArray = changedTrackConfigRequest.get("position").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.PositionItem> positions = new ArrayList<>();
                        for (JsonElement jsonElement : positionArray) {
                            TrackingConfig.ChangedTrackConfig.PositionItem positionItem = new TrackingConfig.ChangedTrackConfig.PositionItem();
                            positionItem.setName(jsonElement.getAsJsonObject().get("name").getAsString());
                            positionItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            positions.add(positionItem);
                        }
                        changedTrackConfig.setPositions(positions);
                    }
                    if (changedTrackConfigRequest.has("priority")) {
                        JsonArray priorityArray = changedTrackConfigRequest.get("priority").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.PriorityItem> priorities = new ArrayList<>();
                        for (JsonElement jsonElement : priorityArray) {
                            TrackingConfig.ChangedTrackConfig.PriorityItem priorityItem = new TrackingConfig.ChangedTrackConfig.PriorityItem();
                            priorityItem.setName(jsonElement.getAsJsonObject().get("name").getAsInt());
                            priorityItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            priorities.add(priorityItem);
                        }
                        changedTrackConfig.setPriorities(priorities);
                    }
                    supplierTrackingConfig.setChangedTrack(changedTrackConfig);
                }
                return supplierTrackingConfig;
            }

            /**
             * Decodes mainAndroidLogConfig into mainTrackingConfig by the same rules. It has no
             * null check, so the source JSON must have supplied that key as a string.
             */
            public TrackingConfig parseMainConfig() {
                JsonObject configRequest = new JsonParser().parse(mainAndroidLogConfig).getAsJsonObject();
                mainTrackingConfig = new TrackingConfig();
                if (configRequest.has("repeatTime")) {
                    mainTrackingConfig.setRepeatTime(configRequest.get("repeatTime").getAsLong());
                }
                if (configRequest.has("numToTrack")) {
                    mainTrackingConfig.setNumToTrack(configRequest.get("numToTrack").getAsInt());
                }
                if (configRequest.has("pageSize")) {
                    mainTrackingConfig.setPageSize(configRequest.get("pageSize").getAsInt());
                }

                if (configRequest.has("changedTrack")) {
                    JsonObject changedTrackConfigRequest = configRequest.get("changedTrack").getAsJsonObject();
                    TrackingConfig.ChangedTrackConfig changedTrackConfig = new TrackingConfig.ChangedTrackConfig();
                    if (changedTrackConfigRequest.has("type")) {
                        JsonArray typeArray = changedTrackConfigRequest.get("type").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.TypeItem> types = new ArrayList<>();
                        for (JsonElement jsonElement : typeArray) {
                            TrackingConfig.ChangedTrackConfig.TypeItem typeItem = new TrackingConfig.ChangedTrackConfig.TypeItem();
                            typeItem.setName(jsonElement.getAsJsonObject().get("name").getAsString());
                            typeItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            types.add(typeItem);
                        }
                        changedTrackConfig.setTypes(types);
                    }
                    if (changedTrackConfigRequest.has("position")) {
                        JsonArray positionArray = changedTrackConfigRequest.get("position").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.PositionItem> positions = new ArrayList<>();
                        for (JsonElement jsonElement : positionArray) {
                            TrackingConfig.ChangedTrackConfig.PositionItem positionItem = new TrackingConfig.ChangedTrackConfig.PositionItem();
                            positionItem.setName(jsonElement.getAsJsonObject().get("name").getAsString());
                            positionItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            positions.add(positionItem);
                        }
                        changedTrackConfig.setPositions(positions);
                    }
                    if (changedTrackConfigRequest.has("priority")) {
                        JsonArray priorityArray = changedTrackConfigRequest.get("priority").getAsJsonArray();
                        List<TrackingConfig.ChangedTrackConfig.PriorityItem> priorities = new ArrayList<>();
                        // Each priority entry produces one PriorityItem, with both its name and
                        // its priority read through getAsInt.
                        for (JsonElement jsonElement : priorityArray) {
                            TrackingConfig.ChangedTrackConfig.PriorityItem priorityItem = new TrackingConfig.ChangedTrackConfig.PriorityItem();
                            priorityItem.setName(jsonElement.getAsJsonObject().get("name").getAsInt());
                            priorityItem.setPriority(jsonElement.getAsJsonObject().get("priority").getAsInt());
                            priorities.add(priorityItem);
                        }
                        changedTrackConfig.setPriorities(priorities);
                    }
                    mainTrackingConfig.setChangedTrack(changedTrackConfig);
                }
                return mainTrackingConfig;
            }

            public static class TrackingConfig {
                /**
                 * repeatTime is a long read with getAsLong, while the other numbers are ints. All
                 * of them stay 0 when their key is absent.
                 */
                @SerializedName("repeatTime")
                private long repeatTime;
                @SerializedName("numToTrack")
                private int numToTrack;
                @SerializedName("pageSize")
                private int pageSize;
                /**
                 * Null unless the source JSON had a changedTrack key.
                 */
                @SerializedName("changedTrack")
                private ChangedTrackConfig changedTrack;

                public ChangedTrackConfig getChangedTrack() {
                    return this.changedTrack;
                }

                public int getNumToTrack() {
                    return this.numToTrack;
                }

                public int getPageSize() {
                    return this.pageSize;
                }

                public long getRepeatTime() {
                    return this.repeatTime;
                }

                public void setChangedTrack(ChangedTrackConfig changedTrackConfig) {
                    this.changedTrack = changedTrackConfig;
                }

                public void setNumToTrack(int numToTrack) {
                    this.numToTrack = numToTrack;
                }

                public void setPageSize(int pageSize) {
                    this.pageSize = pageSize;
                }

                public void setRepeatTime(long repeatTime) {
                    this.repeatTime = repeatTime;
                }

                /**
                 * Three independent lists, each null until its setter runs. The parse methods call
                 * a setter only when the matching key is present.
                 */
                public static class ChangedTrackConfig {
                    private List<TypeItem> types;
                    private List<PositionItem> positions;
                    private List<PriorityItem> priorities;

                    public List<PositionItem> getPositions() {
                        return positions;
                    }

                    public List<PriorityItem> getPriorities() {
                        return priorities;
                    }

                    public void setPositions(List<PositionItem> positions) {
                        this.positions = positions;
                    }

                    public void setPriorities(List<PriorityItem> priorities) {
                        this.priorities = priorities;
                    }

                    public void setTypes(List<TypeItem> types) {
                        this.types = types;
                    }

                    /**
                     * Returns the list built from the type array, or null if that key was absent.
                     */
                    public List<TypeItem> getType() {
                        return types;
                    }

                    /**
                     * Entry of the type array: a string name plus an int priority, both taken from
                     * the same JSON object.
                     */
                    public static class TypeItem {
                        private String name;
                        private int priority;

                        public String getName() {
                            return name;
                        }

                        public int getPriority() {
                            return priority;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public void setPriority(int priority) {
                            this.priority = priority;
                        }

                    }
                    /**
                     * Same shape as TypeItem, filled from the position array.
                     */
                    public static class PositionItem {
                        private String name;
                        private int priority;

                        public String getName() {
                            return name;
                        }

                        public int getPriority() {
                            return priority;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public void setPriority(int priority) {
                            this.priority = priority;
                        }
                    }

                    /**
                     * Unlike the other two item kinds, its name is an int, matching the getAsInt
                     * read in every parse method. An entry such as {"name":3,"priority":0} gives
                     * name 3 and priority 0.
                     */
                    public static class PriorityItem {
                        private int name;
                        private int priority;

                        public int getName() {
                            return name;
                        }

                        public int getPriority() {
                            return priority;
                        }

                        public void setName(int name) {
                            this.name = name;
                        }

                        public void setPriority(int priority) {
                            this.priority = priority;
                        }
                    }
                }
            }
        }
    }
}
