/*
 * Parses a live room summary held in an org.json JSONObject into a tree of plain holder objects.
 * The top-level constructor reads each of its keys and passes every nested object to the matching
 * nested class's constructor, which does the same for its own keys and arrays. Parsing happens
 * only at construction; afterwards the objects are read and changed only through getters and
 * setters, with no validation and no state shared between instances. Fields use boxed or reference
 * types, so a key missing from the JSON leaves its field null. A key that is present but has a
 * value of another type is coerced by the org.json opt methods or falls back to their defaults.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间概要信息。
 */
public class LiveDigestInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the one top-level field the constructor never fills from JSON. A freshly parsed
     * object reports 0 here until setDelayWithServer is called.
     */
    private int delayWithServer = 0; // 与服务器的延时
    /**
     * Each nested holder below is null when its key is missing or when the key's value is not a
     * JSON object. Callers must null-check every level before chaining, for example
     * getRoom().getSettings().getBarrage().
     */
    private ImDTO im;
    private LiveDTO live;
    private MetaDTO meta;
    private MultiplevoiceDTO multiplevoice;
    private RoomDTO room;
    private TemplateDTO template;
    private UserDTO user;
    /**
     * upId is the only top-level scalar read from JSON. optString turns a non-string value into
     * text, so {"upId": 42} stores "42".
     */
    private String upId;

    /**
     * Reads upId and the seven object keys independently of each other, so their order here does
     * not matter and unknown keys are ignored. A null jsonObject throws a NullPointerException at
     * the first has call. A JSONException thrown inside a nested constructor escapes from here,
     * and then no LiveDigestInfo is produced at all, even if earlier keys parsed.
     */
    public LiveDigestInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("room")) {
            // optJSONObject returns null for any value that is not an object, for example {"room":
            // "closed"} or {"room": null}. That is why a null test follows the has check instead
            // of trusting has alone.
            JSONObject room_jsonObject = jsonObject.optJSONObject("room");
            if (room_jsonObject != null) {
                this.room = new RoomDTO(room_jsonObject);
            }
        }

        // Only has is checked here, with no null test, because optString gives back a String for a
        // key that exists rather than null.
        if (jsonObject.has("upId")) {
            this.upId = jsonObject.optString("upId");
        }

        if (jsonObject.has("live")) {
            // Same pattern as room: a present "live" key whose value is a string, a number or JSON
            // null leaves live null instead of throwing.
            JSONObject live_jsonObject = jsonObject.optJSONObject("live");
            if (live_jsonObject != null) {
                this.live = new LiveDTO(live_jsonObject);
            }
        }

        // The multiplevoice subtree is the deepest of the object keys besides meta and room, since
        // its constructor in turn builds an order object and an interlocutors list.
        if (jsonObject.has("multiplevoice")) {
            JSONObject multiplevoice_jsonObject = jsonObject.optJSONObject("multiplevoice");
            if (multiplevoice_jsonObject != null) {
                this.multiplevoice = new MultiplevoiceDTO(multiplevoice_jsonObject);
            }
        }

        // meta carries arrays two levels deep (dp entries with their own pages and animations).
        // All of that is built here in one constructor call.
        if (jsonObject.has("meta")) {
            JSONObject meta_jsonObject = jsonObject.optJSONObject("meta");
            if (meta_jsonObject != null) {
                this.meta = new MetaDTO(meta_jsonObject);
            }
        }

        // im holds only two strings, so a present but empty object {} still produces a non-null
        // ImDTO whose fields are both null.
        if (jsonObject.has("im")) {
            JSONObject im_jsonObject = jsonObject.optJSONObject("im");
            if (im_jsonObject != null) {
                this.im = new ImDTO(im_jsonObject);
            }
        }

        // A present template object always yields a TemplateDTO, even when none of its four
        // integer keys are there.
        if (jsonObject.has("template")) {
            JSONObject template_jsonObject = jsonObject.optJSONObject("template");
            if (template_jsonObject != null) {
                this.template = new TemplateDTO(template_jsonObject);
            }
        }

        // user is parsed last, but because every key is handled independently, moving this block
        // would not change the result.
        if (jsonObject.has("user")) {
            JSONObject user_jsonObject = jsonObject.optJSONObject("user");
            if (user_jsonObject != null) {
                this.user = new UserDTO(user_jsonObject);
            }
        }
    }

    /**
     * Returns the value last passed to setDelayWithServer, or 0 if it was never called; the JSON
     * input has no effect on it.
     */
    public int getDelayWithServer() {
        return delayWithServer;
    }

    /**
     * Like every getter in this class, this returns the stored reference itself and not a copy.
     * Changes made through the returned object are visible through this LiveDigestInfo too.
     */
    public ImDTO getIm() {
        return im;
    }

    public LiveDTO getLive() {
        return live;
    }

    public MetaDTO getMeta() {
        return meta;
    }

    public MultiplevoiceDTO getMultiplevoice() {
        return multiplevoice;
    }

    /**
     * Null when the JSON had no "room" object. Otherwise it is the RoomDTO built by the
     * constructor, or whatever setRoom last stored.
     */
    public RoomDTO getRoom() {
        return room;
    }

    public TemplateDTO getTemplate() {
        return template;
    }

    /**
     * Null only when the key was absent and setUpId was never called. A present key always leaves
     * a String here.
     */
    public String getUpId() {
        return upId;
    }

    public UserDTO getUser() {
        return user;
    }

    /**
     * Accepts any int, including negative values, with no range check. Nothing else in this class
     * reads the value.
     */
    public void setDelayWithServer(int delayWithServer) {
        this.delayWithServer = delayWithServer;
    }

    /**
     * Like every setter here, this stores the argument as given, with no copy and no null check.
     * Passing null makes the getter behave as if the key had been missing from the JSON.
     */
    public void setIm(ImDTO im) {
        this.im = im;
    }

    public void setLive(LiveDTO live) {
        this.live = live;
    }

    public void setMeta(MetaDTO meta) {
        this.meta = meta;
    }

    public void setMultiplevoice(MultiplevoiceDTO multiplevoice) {
        this.multiplevoice = multiplevoice;
    }

    /**
     * Replacing the room also replaces its settings, because SettingsDTO hangs off RoomDTO rather
     * than off this class.
     */
    public void setRoom(RoomDTO room) {
        this.room = room;
    }

    public void setTemplate(TemplateDTO template) {
        this.template = template;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    /**
     * Holds the "multiplevoice" object. It has six scalar keys, one "order" object and an
     * "interlocutors" array whose entries carry the same three string keys as the order.
     */
    public static class MultiplevoiceDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Integer rather than int, so a missing "auth" key reads back as null and can be told
         * apart from an explicit 0.
         */
        private Integer auth;
        private Integer flag;
        /**
         * Declared as ArrayList, unlike the List-typed collections elsewhere in this file.
         * setInterlocutors therefore needs an ArrayList too.
         */
        private ArrayList<InterlocutorsDTO> interlocutors;
        private OrderDTO order;
        private Integer resolution;
        private Integer scRole;
        /**
         * The only string among this object's scalar keys; the other five are read with optInt.
         */
        private String scSessionId;
        private Integer type;

        /**
         * For example, {"scRole":1,"interlocutors":[{"uid":"u1"},"x"],"flag":"2"} gives scRole 1,
         * a one-entry interlocutors list and flag 2, because optInt parses numeric strings. order,
         * auth, scSessionId, resolution and type all stay null.
         */
        public MultiplevoiceDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject.has("scRole")) {
                this.scRole = jsonObject.optInt("scRole");
            }

            if (jsonObject.has("interlocutors")) {
                JSONArray interlocutors_jsonArray = jsonObject.optJSONArray("interlocutors");
                // The list is created as soon as the key exists, before the value is examined. A
                // present but non-array value, or an empty array, therefore yields an empty list,
                // while a missing key leaves the field null.
                this.interlocutors = new ArrayList<InterlocutorsDTO>();
                if (interlocutors_jsonArray != null && interlocutors_jsonArray.length() > 0) {
                    int interlocutors_jsonArray_length = interlocutors_jsonArray.length();
                    // The loop runs over the length read once above. Each element goes through
                    // get(i) and an instanceof test, so numbers, strings and JSON nulls inside the
                    // array are dropped without error and leave no gap. For example, [{"uid":"a"},
                    // 3, {"uid":"b"}] gives a list of two entries in their original order.
                    for (int i = 0; i < interlocutors_jsonArray_length; i++) {
                        Object interlocutors_object = interlocutors_jsonArray.get(i);
                        if (interlocutors_object instanceof JSONObject) {
                            JSONObject interlocutors_jsonObject = (JSONObject) interlocutors_object;
                            InterlocutorsDTO interlocutors_dto = new InterlocutorsDTO(interlocutors_jsonObject);
                            this.interlocutors.add(interlocutors_dto);
                        }
                    }
                }
            }

            if (jsonObject.has("order")) {
                // A present "order" key whose value is not an object leaves order null, unlike
                // interlocutors, which becomes an empty list in the same situation.
                JSONObject order_jsonObject = jsonObject.optJSONObject("order");
                if (order_jsonObject != null) {
                    this.order = new OrderDTO(order_jsonObject);
                }
            }

            if (jsonObject.has("flag")) {
                // optInt keeps only the integer part of a fractional number, so 2.9 becomes 2. A
                // non-numeric string such as "on" becomes 0, which cannot be told apart from a
                // real 0.
                this.flag = jsonObject.optInt("flag");
            }

            if (jsonObject.has("auth")) {
                this.auth = jsonObject.optInt("auth");
            }

            if (jsonObject.has("scSessionId")) {
                this.scSessionId = jsonObject.optString("scSessionId");
            }

            if (jsonObject.has("resolution")) {
                // resolution and type follow the same optInt rules as flag: present keys never
                // leave null, and unusable values become 0.
                this.resolution = jsonObject.optInt("resolution");
            }

            if (jsonObject.has("type")) {
                this.type = jsonObject.optInt("type");
            }
        }

        public Integer getAuth() {
            return auth;
        }

        public Integer getFlag() {
            return flag;
        }

        /**
         * Returns the ArrayList built in the constructor, so adding or removing entries through it
         * changes this object's contents directly.
         */
        public ArrayList<InterlocutorsDTO> getInterlocutors() {
            return interlocutors;
        }

        public OrderDTO getOrder() {
            return order;
        }

        public Integer getResolution() {
            return resolution;
        }

        public Integer getScRole() {
            return scRole;
        }

        public String getScSessionId() {
            return scSessionId;
        }

        public Integer getType() {
            return type;
        }

        public void setAuth(Integer auth) {
            this.auth = auth;
        }

        public void setFlag(Integer flag) {
            this.flag = flag;
        }

        /**
         * Stores the given list itself. Later changes the caller makes to that list show up here
         * too.
         */
        public void setInterlocutors(ArrayList<InterlocutorsDTO> interlocutors) {
            this.interlocutors = interlocutors;
        }

        public void setOrder(OrderDTO order) {
            this.order = order;
        }

        public void setResolution(Integer resolution) {
            this.resolution = resolution;
        }

        public void setScRole(Integer scRole) {
            this.scRole = scRole;
        }

        public void setScSessionId(String scSessionId) {
            this.scSessionId = scSessionId;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        /**
         * One entry of the interlocutors array. It keeps three string keys, each set only when
         * present in that entry.
         */
        public static class InterlocutorsDTO {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String optTime;
            private String status;
            private String uid;

            /**
             * All three keys are read with optString, so numbers are stored as text; for example,
             * "status": 1 is kept as "1".
             */
            public InterlocutorsDTO(JSONObject jsonObject) throws JSONException {
                if (jsonObject.has("uid")) {
                    this.uid = jsonObject.optString("uid");
                }

                if (jsonObject.has("optTime")) {
                    this.optTime = jsonObject.optString("optTime");
                }

                if (jsonObject.has("status")) {
                    this.status = jsonObject.optString("status");
                }
            }

            /**
             * Returns text, not a number, whatever type the JSON used. Callers wanting arithmetic
             * must parse it themselves.
             */
            public String getOptTime() {
                return optTime;
            }

            public String getStatus() {
                return status;
            }

            public String getUid() {
                return uid;
            }

            public void setOptTime(String optTime) {
                this.optTime = optTime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }

        /**
         * Same three keys as InterlocutorsDTO, but a separate type read from a single object
         * rather than from an array. Nothing links an order value to any interlocutor entry.
         */
        public static class OrderDTO {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String optTime;
            private String status;
            private String uid;

            /**
             * Reads uid, status and optTime in a different order from InterlocutorsDTO. That has
             * no effect, since each key is independent.
             */
            public OrderDTO(JSONObject jsonObject) throws JSONException {
                if (jsonObject.has("uid")) {
                    this.uid = jsonObject.optString("uid");
                }

                if (jsonObject.has("status")) {
                    this.status = jsonObject.optString("status");
                }

                if (jsonObject.has("optTime")) {
                    this.optTime = jsonObject.optString("optTime");
                }
            }

            public String getOptTime() {
                return optTime;
            }

            public String getStatus() {
                return status;
            }

            public String getUid() {
                return uid;
            }

            public void setOptTime(String optTime) {
                this.optTime = optTime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }

    /**
     * Holds the "im" object with two strings. Either one is null when its key is missing.
     */
    public static class ImDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String primary;
        private String secondary;

        /**
         * An empty JSON object produces an ImDTO whose two fields are both null.
         */
        public ImDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject.has("primary")) {
                this.primary = jsonObject.optString("primary");
            }

            if (jsonObject.has("secondary")) {
                this.secondary = jsonObject.optString("secondary");
            }
        }

        public String getPrimary() {
            return primary;
        }

        public String getSecondary() {
            return secondary;
        }

        public void setPrimary(String primary) {
            this.primary = primary;
        }

        public void setSecondary(String secondary) {
            this.secondary = secondary;
        }
    }

    /**
     * Holds the "live" object: a string id, two integers and a long.
     */
    public static class LiveDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String id;
        private Integer duration;
        /**
         * Long rather than Integer because startTime is read with optLong. An Integer field would
         * not hold values above 2147483647.
         */
        private Long startTime;
        private Integer status;

        /**
         * startTime goes through optLong and the others through optString and optInt. A
         * non-numeric startTime becomes 0, and a fractional one loses its fraction.
         */
        public LiveDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject.has("startTime")) {
                this.startTime = jsonObject.optLong("startTime");
            }

            if (jsonObject.has("id")) {
                this.id = jsonObject.optString("id");
            }

            if (jsonObject.has("status")) {
                this.status = jsonObject.optInt("status");
            }

            if (jsonObject.has("duration")) {
                // duration is an Integer, so a value beyond the int range does not survive optInt
                // intact.
                this.duration = jsonObject.optInt("duration");
            }
        }

        public Integer getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        /**
         * Null when the key was missing; otherwise the number optLong produced, including 0 for
         * unusable input.
         */
        public Long getStartTime() {
            return startTime;
        }

        public Integer getStatus() {
            return status;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }

    /**
     * Holds the "meta" object: an announcement string plus two arrays. Each entry of the "dp"
     * array is itself a holder with two more arrays, giving lists nested two deep.
     */
    public static class MetaDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String announcement;
        private List<DpDTO> dp;
        private List<InteractionDTO> interaction;

        /**
         * The interaction and dp arrays follow the same rule as interlocutors: a present key gives
         * a list (possibly empty), a missing key gives null, and elements that are not objects are
         * skipped.
         */
        public MetaDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject.has("announcement")) {
                this.announcement = jsonObject.optString("announcement");
            }

            if (jsonObject.has("interaction")) {
                JSONArray interaction_jsonArray = jsonObject.optJSONArray("interaction");

                // Created before the array value is checked, so {"interaction": "none"} ends up as
                // an empty list and not null.
                this.interaction = new ArrayList<InteractionDTO>();

                if (interaction_jsonArray != null && interaction_jsonArray.length() > 0) {
                    int interaction_jsonArray_length = interaction_jsonArray.length();

                    for (int i = 0; i < interaction_jsonArray_length; i++) {
                        Object interaction_item = interaction_jsonArray.get(i);
                        if (interaction_item instanceof JSONObject) {
                            JSONObject interaction_jsonObject = (JSONObject) interaction_item;
                            InteractionDTO interaction_dto = new InteractionDTO(interaction_jsonObject);
                            // This adds to the field created two steps above; no local variable of
                            // that name exists here.
                            interaction.add(interaction_dto);
                        }
                    }
                }
            }

            if (jsonObject.has("dp")) {
                JSONArray dp_jsonArray = jsonObject.optJSONArray("dp");

                // Same create-first rule for dp. A caller can test getDp() == null to learn that
                // the key was absent, and isEmpty() to learn that it was present but held nothing
                // usable.
                this.dp = new ArrayList<DpDTO>();

                if (dp_jsonArray != null && dp_jsonArray.length() > 0) {
                    int dp_jsonArray_length = dp_jsonArray.length();
                    // Entries keep their array order. For example, [{"pages":[]}, null,
                    // {"animations":[]}] yields two DpDTO entries, the first with an empty pages
                    // list and null animations.
                    for (int i = 0; i < dp_jsonArray_length; i++) {
                        Object dp_item = dp_jsonArray.get(i);
                        if (dp_item instanceof JSONObject) {
                            final JSONObject dp_jsonObject = (JSONObject) dp_item;
                            DpDTO dpDto = new DpDTO(dp_jsonObject);
                            dp.add(dpDto);
                        }
                    }
                }
            }
        }

        public String getAnnouncement() {
            return announcement;
        }

        /**
         * 获取同步文档信息。
         *
         * @return 同步文档信息。
         */
        public List<DpDTO> getDp() {
            // The returned list is the one this object holds, and it is null only when the "dp"
            // key was missing and setDp was never called.
            return dp;
        }

        public List<InteractionDTO> getInteraction() {
            return interaction;
        }

        public void setAnnouncement(String announcement) {
            this.announcement = announcement;
        }

        public void setDp(List<DpDTO> dp) {
            this.dp = dp;
        }

        public void setInteraction(List<InteractionDTO> interaction) {
            this.interaction = interaction;
        }

        /**
         * One entry of the "dp" array, holding a list of pages and a list of animations. Either
         * list may be null or empty, independently of the other.
         */
        public static class DpDTO {
            public static ChangeQuickRedirect changeQuickRedirect;
            private List<AnimationsDTO> animations;
            private List<PagesDTO> pages;

            /**
             * For example, {"pages":[{"docId":"d","pageNum":3}],"animations":[]} gives a one-entry
             * pages list and an empty, non-null animations list.
             */
            public DpDTO(JSONObject jsonObject) throws JSONException {
                if (jsonObject.has("pages")) {
                    JSONArray pages_jsonArray = jsonObject.optJSONArray("pages");
                    // An empty list appears whenever "pages" exists, even if its value is not an
                    // array.
                    this.pages = new ArrayList<PagesDTO>();
                    if (pages_jsonArray != null && pages_jsonArray.length() > 0) {
                        int pages_jsonArray_length = pages_jsonArray.length();

                        for (int i = 0; i < pages_jsonArray_length; i++) {
                            Object pages_object = pages_jsonArray.get(i);
                            if (pages_object instanceof JSONObject) {
                                JSONObject pages_jsonObject = (JSONObject) pages_object;
                                PagesDTO pages_dto = new PagesDTO(pages_jsonObject);
                                pages.add(pages_dto);
                            }
                        }
                    }
                }

                if (jsonObject.has("animations")) {
                    JSONArray animations_jsonArray = jsonObject.optJSONArray("animations");
                    // animations uses the same rule, so for a maintainer, "key present" and "list
                    // non-null" mean the same thing.
                    this.animations = new ArrayList<AnimationsDTO>();
                    if (animations_jsonArray != null && animations_jsonArray.length() > 0) {
                        int animations_jsonArray_length = animations_jsonArray.length();
                        for (int i = 0; i < animations_jsonArray_length; i++) {
                            Object animations_object = animations_jsonArray.get(i);
                            if (animations_object instanceof JSONObject) {
                                final JSONObject animations_jsonObject = (JSONObject) animations_object;
                                AnimationsDTO animations_dto = new AnimationsDTO(animations_jsonObject);
                                animations.add(animations_dto);
                            }
                        }
                    }
                }
            }

            public List<AnimationsDTO> getAnimations() {
                return animations;
            }

            public List<PagesDTO> getPages() {
                return pages;
            }

            public void setAnimations(List<AnimationsDTO> animations) {
                this.animations = animations;
            }

            public void setPages(List<PagesDTO> pages) {
                this.pages = pages;
            }

            /**
             * Unlike PagesDTO, this holder keeps docTotalPage, step and pageNum as strings via
             * optString, so {"pageNum": 4} reads back as "4". Code that compares it with
             * PagesDTO's Integer pageNum has to convert one side.
             */
            public static class AnimationsDTO {
                public static ChangeQuickRedirect changeQuickRedirect;
                /**
                 * time is the only number here, read with optInt, so a fractional value is
                 * truncated and a non-numeric one becomes 0.
                 */
                private Integer time;
                private String url;
                private String docId; // 文档ID
                private String docName;
                private String docTotalPage; // 文档总页数
                private String step; // 正在显示的动画的步骤数
                private String pageNum; // 文档当前页码
                /**
                 * Reads all seven keys; any one may be absent and then stays null. docName is kept
                 * as given, with no trimming or decoding.
                 */
                public AnimationsDTO(JSONObject jsonObject) throws JSONException {
                    if (jsonObject.has("docId")) {
                        this.docId = jsonObject.optString("docId");
                    }

                    if (jsonObject.has("url")) {
                        this.url = jsonObject.optString("url");
                    }

                    if (jsonObject.has("time")) {
                        this.time = jsonObject.optInt("time");
                    }

                    if (jsonObject.has("docName")) {
                        this.docName = jsonObject.optString("docName");
                    }

                    if (jsonObject.has("docTotalPage")) {
                        this.docTotalPage = jsonObject.optString("docTotalPage");
                    }

                    if (jsonObject.has("step")) {
                        this.step = jsonObject.optString("step");
                    }

                    if (jsonObject.has("pageNum")) {
                        this.pageNum = jsonObject.optString("pageNum");
                    }
                }

                public String getDocId() {
                    return docId;
                }

                public String getDocName() {
                    return docName;
                }

                /**
                 * Returns a String even though the matching PagesDTO getter returns an Integer for
                 * the same key name.
                 */
                public String getDocTotalPage() {
                    return docTotalPage;
                }

                public String getPageNum() {
                    return pageNum;
                }

                public String getStep() {
                    return step;
                }

                public Integer getTime() {
                    return time;
                }

                public String getUrl() {
                    return url;
                }

                public void setDocId(String docId) {
                    this.docId = docId;
                }

                public void setDocName(String docName) {
                    this.docName = docName;
                }

                public void setDocTotalPage(String docTotalPage) {
                    this.docTotalPage = docTotalPage;
                }

                public void setPageNum(String pageNum) {
                    this.pageNum = pageNum;
                }

                public void setStep(String step) {
                    this.step = step;
                }

                public void setTime(Integer time) {
                    this.time = time;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Holds one page entry with thirteen fields. The constructor reads ten keys; height,
             * serverTime and encryptDocId are never read from the JSON and stay null until their
             * setters are called, even when the JSON contains those keys.
             */
            public static class PagesDTO {
                public static ChangeQuickRedirect changeQuickRedirect;
                private Integer time;
                private String url;
                private String docId; // 文档ID
                private Integer mode;
                private String docName; // 文档名称
                /**
                 * Integer here, read with optInt, whereas AnimationsDTO keeps the same key as a
                 * String.
                 */
                private Integer docTotalPage; // 文档总页数
                /**
                 * Filled only by setHeight. width, by contrast, comes from the JSON.
                 */
                private Integer height;
                private Integer width;
                /**
                 * Filled only by setServerTime, so a freshly parsed page always reports null here.
                 */
                private Integer serverTime; // 服务器时间
                private Integer pageNum; // 文档当前页码
                private String encryptDocId; // 加密文档ID
                /**
                 * Boolean rather than boolean, so a missing "useSDK" key reads back as null rather
                 * than false.
                 */
                private Boolean useSDK;
                private String pageTitle; // 标题

                /**
                 * Reads ten keys: docId, docName, url and pageTitle as strings, six others as
                 * numbers, and useSDK as a boolean. Each one is set only when its key is present.
                 */
                public PagesDTO(JSONObject jsonObject) throws JSONException {
                    if (jsonObject.has("docId")) {
                        this.docId = jsonObject.optString("docId");
                    }

                    if (jsonObject.has("pageNum")) {
                        // A string such as "3" is parsed by optInt to 3. A non-numeric string
                        // becomes 0, which can look like a valid page number.
                        this.pageNum = jsonObject.optInt("pageNum");
                    }

                    if (jsonObject.has("docName")) {
                        this.docName = jsonObject.optString("docName");
                    }

                    if (jsonObject.has("width")) {
                        this.width = jsonObject.optInt("width");
                    }

                    if (jsonObject.has("time")) {
                        this.time = jsonObject.optInt("time");
                    }

                    if (jsonObject.has("url")) {
                        this.url = jsonObject.optString("url");
                    }

                    if (jsonObject.has("docTotalPage")) {
                        this.docTotalPage = jsonObject.optInt("docTotalPage");
                    }

                    if (jsonObject.has("pageTitle")) {
                        this.pageTitle = jsonObject.optString("pageTitle");
                    }

                    if (jsonObject.has("mode")) {
                        this.mode = jsonObject.optInt("mode");
                    }

                    if (jsonObject.has("useSDK")) {
                        // optBoolean gives true only for boolean true or the string "true" in any
                        // letter case. Any other value, such as 1 or "yes", gives false.
                        this.useSDK = jsonObject.optBoolean("useSDK");
                    }
                }

                public String getDocId() {
                    return docId;
                }

                public String getDocName() {
                    return docName;
                }

                public Integer getDocTotalPage() {
                    return docTotalPage;
                }

                /**
                 * Null for every freshly parsed page, since only setEncryptDocId writes this
                 * field.
                 */
                public String getEncryptDocId() {
                    return encryptDocId;
                }

                /**
                 * Null unless setHeight was called, even though getWidth may hold a parsed value.
                 */
                public Integer getHeight() {
                    return height;
                }

                public Integer getMode() {
                    return mode;
                }

                public Integer getPageNum() {
                    return pageNum;
                }

                public String getPageTitle() {
                    return pageTitle;
                }

                /**
                 * Null unless setServerTime was called, because parsing does not read a
                 * "serverTime" key.
                 */
                public Integer getServerTime() {
                    return serverTime;
                }

                public Integer getTime() {
                    return time;
                }

                public String getUrl() {
                    return url;
                }

                /**
                 * Returns null when the key was absent, and false for any present value that
                 * optBoolean does not accept as true.
                 */
                public Boolean getUseSDK() {
                    return useSDK;
                }

                public Integer getWidth() {
                    return width;
                }

                public void setDocId(String docId) {
                    this.docId = docId;
                }

                public void setDocName(String docName) {
                    this.docName = docName;
                }

                public void setDocTotalPage(Integer docTotalPage) {
                    this.docTotalPage = docTotalPage;
                }

                public void setEncryptDocId(String encryptDocId) {
                    this.encryptDocId = encryptDocId;
                }

                public void setHeight(Integer height) {
                    this.height = height;
                }

                public void setMode(Integer mode) {
                    this.mode = mode;
                }

                public void setPageNum(Integer pageNum) {
                    this.pageNum = pageNum;
                }

                public void setPageTitle(String pageTitle) {
                    this.pageTitle = pageTitle;
                }

                public void setServerTime(Integer serverTime) {
                    this.serverTime = serverTime;
                }

                public void setTime(Integer time) {
                    this.time = time;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setUseSDK(Boolean useSDK) {
                    this.useSDK = useSDK;
                }

                public void setWidth(Integer width) {
                    this.width = width;
                }
            }
        }

        /**
         * One entry of meta's "interaction" array, holding a string id and an integer type.
         */
        public static class InteractionDTO {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String id;
            private Integer type;

            /**
             * The id is kept as text even if sent as a number, while type goes through optInt with
             * its truncation and 0 fallback.
             */
            public InteractionDTO(JSONObject jsonObject) throws JSONException {
                if (jsonObject.has("id")) {
                    this.id = jsonObject.optString("id");
                }

                if (jsonObject.has("type")) {
                    this.type = jsonObject.optInt("type");
                }
            }

            public String getId() {
                return id;
            }

            public Integer getType() {
                return type;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setType(Integer type) {
                this.type = type;
            }
        }
    }

    /**
     * Holds the "room" object: status, name, desc and the nested settings object.
     */
    public static class RoomDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private SettingsDTO settings;
        private Integer status;
        private String desc;
        private String name;

        /**
         * A present "settings" key whose value is not an object leaves settings null. The other
         * three fields are unaffected.
         */
        public RoomDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject.has("status")) {
                this.status = jsonObject.optInt("status");
            }

            if (jsonObject.has("settings")) {
                JSONObject settings_jsonObject = jsonObject.optJSONObject("settings");

                if (settings_jsonObject != null) {
                    this.settings = new SettingsDTO(settings_jsonObject);
                }
            }

            if (jsonObject.has("name")) {
                this.name = jsonObject.optString("name");
            }

            if (jsonObject.has("desc")) {
                this.desc = jsonObject.optString("desc");
            }
        }

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        /**
         * This is the path to most of the room's configuration values. It is null whenever
         * settings was missing or not an object.
         */
        public SettingsDTO getSettings() {
            return settings;
        }

        public Integer getStatus() {
            return status;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSettings(SettingsDTO settings) {
            this.settings = settings;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        /**
         * Holds the room's "settings" object. Every field has a matching key that the constructor
         * reads; the three that are not scalars are two arrays and one object.
         */
        public static class SettingsDTO {
            public static ChangeQuickRedirect changeQuickRedirect;
            private Integer reward;
            private Integer barrage;
            private Integer multiQuality;
            /**
             * The explicit null gives the same start as the default value. It is replaced by a
             * list as soon as the "mobileAdInfo" key is seen.
             */
            private List<MobileAdInfoDTO> mobileAdInfo = null;
            /**
             * Built from the "interaction" object by InteractionConfigure's own constructor. It
             * stays null when the key is missing or its value is not an object.
             */
            private InteractionConfigure interaction;
            private Integer onlineUser;
            private Integer chatCharLimit;
            private String warmVideoId;
            private Integer liveCountdown;
            private Integer mobileAd;
            private Integer exit;
            private Integer multiVoice;
            private Integer watermark;
            private Integer bitrate;
            private Integer lotteryV2;
            private Integer privateChat;
            private Integer lowLatency;
            private String playerBgHint;
            private String icon;
            private String playerBgImage;
            private Integer pictxts;
            private Integer viewMode;
            private Integer marquee;
            private List<CustomMenuDTO> customMenu;
            private Integer standardWatermark;

            /**
             * Reads eighteen integer keys with optInt and four string keys with optString, plus
             * two arrays and one object. A key's absence leaves only its own field null and never
             * blocks the others.
             */
            public SettingsDTO(JSONObject jsonObject) throws JSONException {
                if (jsonObject.has("reward")) {
                    this.reward = jsonObject.optInt("reward");
                }

                if (jsonObject.has("chatCharLimit")) {
                    this.chatCharLimit = jsonObject.optInt("chatCharLimit");
                }

                if (jsonObject.has("multiQuality")) {
                    this.multiQuality = jsonObject.optInt("multiQuality");
                }

                if (jsonObject.has("bitrate")) {
                    this.bitrate = jsonObject.optInt("bitrate");
                }

                if (jsonObject.has("viewMode")) {
                    this.viewMode = jsonObject.optInt("viewMode");
                }

                if (jsonObject.has("playerBgImage")) {
                    this.playerBgImage = jsonObject.optString("playerBgImage");
                }

                if (jsonObject.has("mobileAd")) {
                    this.mobileAd = jsonObject.optInt("mobileAd");
                }

                if (jsonObject.has("icon")) {
                    this.icon = jsonObject.optString("icon");
                }

                if (jsonObject.has("customMenu")) {
                    // customMenu follows the create-then-fill rule used for every array in this
                    // file: a present key gives a list, and elements that are not objects are
                    // skipped.
                    JSONArray customMenu_jsonArray = jsonObject.optJSONArray("customMenu");

                    this.customMenu = new ArrayList<CustomMenuDTO>();

                    if (customMenu_jsonArray != null && customMenu_jsonArray.length() > 0) {
                        int customMenu_jsonArray_length = customMenu_jsonArray.length();

                        for (int i = 0; i < customMenu_jsonArray_length; i++) {
                            Object customMenu_object = customMenu_jsonArray.get(i);

                            if (customMenu_object instanceof JSONObject) {
                                JSONObject customMenu_jsonObject = (JSONObject) customMenu_object;
                                // CustomMenuDTO is an inner class, so this call binds each entry
                                // to the SettingsDTO being built here through a hidden reference.
                                CustomMenuDTO customMenu_dto = new CustomMenuDTO(customMenu_jsonObject);
                                this.customMenu.add(customMenu_dto);
                            }
                        }
                    }
                }

                if (jsonObject.has("onlineUser")) {
                    this.onlineUser = jsonObject.optInt("onlineUser");
                }

                if (jsonObject.has("exit")) {
                    this.exit = jsonObject.optInt("exit");
                }

                if (jsonObject.has("barrage")) {
                    this.barrage = jsonObject.optInt("barrage");
                }

                if (jsonObject.has("privateChat")) {
                    this.privateChat = jsonObject.optInt("privateChat");
                }

                if (jsonObject.has("pictxts")) {
                    this.pictxts = jsonObject.optInt("pictxts");
                }

                if (jsonObject.has("lowLatency")) {
                    this.lowLatency = jsonObject.optInt("lowLatency");
                }

                if (jsonObject.has("lotteryV2")) {
                    this.lotteryV2 = jsonObject.optInt("lotteryV2");
                }

                if (jsonObject.has("watermark")) {
                    this.watermark = jsonObject.optInt("watermark");
                }

                if (jsonObject.has("marquee")) {
                    this.marquee = jsonObject.optInt("marquee");
                }

                if (jsonObject.has("playerBgHint")) {
                    this.playerBgHint = jsonObject.optString("playerBgHint");
                }

                if (jsonObject.has("multiVoice")) {
                    this.multiVoice = jsonObject.optInt("multiVoice");
                }

                if (jsonObject.has("warmVideoId")) {
                    this.warmVideoId = jsonObject.optString("warmVideoId");
                }

                if (jsonObject.has("standardWatermark")) {
                    this.standardWatermark = jsonObject.optInt("standardWatermark");
                }

                if (jsonObject.has("liveCountdown")) {
                    this.liveCountdown = jsonObject.optInt("liveCountdown");
                }

                if (jsonObject.has("mobileAdInfo")) {
                    JSONArray mobileAdInfo_jsonArray = jsonObject.optJSONArray("mobileAdInfo");

                    // Overwrites the initial null with an empty list whenever the key exists,
                    // before the value is checked.
                    this.mobileAdInfo = new ArrayList<MobileAdInfoDTO>();

                    if (mobileAdInfo_jsonArray != null && mobileAdInfo_jsonArray.length() > 0) {
                        int mobileAdInfo_jsonArray_length = mobileAdInfo_jsonArray.length();

                        for (int i = 0; i < mobileAdInfo_jsonArray_length; i++) {
                            Object mobileAdInfo_object = mobileAdInfo_jsonArray.get(i);
                            if (mobileAdInfo_object instanceof JSONObject) {
                                JSONObject mobileAdInfo_jsonObject = (JSONObject) mobileAdInfo_object;
                                // MobileAdInfoDTO is static, unlike CustomMenuDTO, so its entries
                                // keep no link back to this SettingsDTO.
                                MobileAdInfoDTO mobileAdInfo_dto = new MobileAdInfoDTO(mobileAdInfo_jsonObject);
                                this.mobileAdInfo.add(mobileAdInfo_dto);
                            }
                        }
                    }
                }

                if (jsonObject.has("interaction")) {
                    // Read last, but since the keys are independent, its position has no effect on
                    // the other fields.
                    JSONObject interaction_jsonObject = jsonObject.optJSONObject("interaction");

                    if (interaction_jsonObject != null) {
                        this.interaction = new InteractionConfigure(interaction_jsonObject);
                    }
                }
            }

            public Integer getBarrage() {
                return barrage;
            }

            public Integer getBitrate() {
                return bitrate;
            }

            public Integer getChatCharLimit() {
                return chatCharLimit;
            }

            /**
             * Returns the list built during parsing, in the JSON array's order. It is null when
             * "customMenu" was absent.
             */
            public List<CustomMenuDTO> getCustomMenu() {
                return customMenu;
            }

            public Integer getExit() {
                return exit;
            }

            public String getIcon() {
                return icon;
            }

            public InteractionConfigure getInteraction() {
                return interaction;
            }

            public Integer getLiveCountdown() {
                return liveCountdown;
            }

            public Integer getLotteryV2() {
                return lotteryV2;
            }

            public Integer getLowLatency() {
                return lowLatency;
            }

            public Integer getMarquee() {
                return marquee;
            }

            public Integer getMobileAd() {
                return mobileAd;
            }

            /**
             * Null when the key was absent, empty when it was present without usable objects, and
             * otherwise one entry per object element.
             */
            public List<MobileAdInfoDTO> getMobileAdInfo() {
                return mobileAdInfo;
            }

            public Integer getMultiQuality() {
                return multiQuality;
            }

            public Integer getMultiVoice() {
                return multiVoice;
            }

            public Integer getOnlineUser() {
                return onlineUser;
            }

            public Integer getPictxts() {
                return pictxts;
            }

            public String getPlayerBgHint() {
                return playerBgHint;
            }

            public String getPlayerBgImage() {
                return playerBgImage;
            }

            public Integer getPrivateChat() {
                return privateChat;
            }

            public Integer getReward() {
                return reward;
            }

            public Integer getStandardWatermark() {
                return standardWatermark;
            }

            public Integer getViewMode() {
                return viewMode;
            }

            public String getWarmVideoId() {
                return warmVideoId;
            }

            public Integer getWatermark() {
                return watermark;
            }

            public void setBarrage(Integer barrage) {
                this.barrage = barrage;
            }

            public void setBitrate(Integer bitrate) {
                this.bitrate = bitrate;
            }

            public void setChatCharLimit(Integer chatCharLimit) {
                this.chatCharLimit = chatCharLimit;
            }

            /**
             * Any list may be stored, including one holding CustomMenuDTO instances bound to a
             * different SettingsDTO.
             */
            public void setCustomMenu(List<CustomMenuDTO> customMenu) {
                this.customMenu = customMenu;
            }

            public void setExit(Integer exit) {
                this.exit = exit;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setInteraction(InteractionConfigure interaction) {
                this.interaction = interaction;
            }

            public void setLiveCountdown(Integer liveCountdown) {
                this.liveCountdown = liveCountdown;
            }

            public void setLotteryV2(Integer lotteryV2) {
                this.lotteryV2 = lotteryV2;
            }

            public void setLowLatency(Integer lowLatency) {
                this.lowLatency = lowLatency;
            }

            public void setMarquee(Integer marquee) {
                this.marquee = marquee;
            }

            public void setMobileAd(Integer mobileAd) {
                this.mobileAd = mobileAd;
            }

            public void setMobileAdInfo(List<MobileAdInfoDTO> mobileAdInfo) {
                this.mobileAdInfo = mobileAdInfo;
            }

            public void setMultiQuality(Integer multiQuality) {
                this.multiQuality = multiQuality;
            }

            public void setMultiVoice(Integer multiVoice) {
                this.multiVoice = multiVoice;
            }

            public void setOnlineUser(Integer onlineUser) {
                this.onlineUser = onlineUser;
            }

            public void setPictxts(Integer pictxts) {
                this.pictxts = pictxts;
            }

            public void setPlayerBgHint(String playerBgHint) {
                this.playerBgHint = playerBgHint;
            }

            public void setPlayerBgImage(String playerBgImage) {
                this.playerBgImage = playerBgImage;
            }

            public void setPrivateChat(Integer privateChat) {
                this.privateChat = privateChat;
            }

            public void setReward(Integer reward) {
                this.reward = reward;
            }

            public void setStandardWatermark(Integer standardWatermark) {
                this.standardWatermark = standardWatermark;
            }

            public void setViewMode(Integer viewMode) {
                this.viewMode = viewMode;
            }

            public void setWarmVideoId(String warmVideoId) {
                this.warmVideoId = warmVideoId;
            }

            public void setWatermark(Integer watermark) {
                this.watermark = watermark;
            }

            /**
             * Not static, so each instance carries a hidden reference to the SettingsDTO that
             * created it. Code outside SettingsDTO must write settings.new CustomMenuDTO(json) to
             * make one.
             */
            public class CustomMenuDTO {
                private String name;
                private Integer type;
                private Integer index;
                private String nameEng;

                /**
                 * type and index are read with optInt and name and nameEng with optString. Nothing
                 * here sorts the list by index, so entries keep the JSON array's order.
                 */
                public CustomMenuDTO(JSONObject jsonObject) throws JSONException {
                    if (jsonObject.has("type")) {
                        this.type = jsonObject.optInt("type");
                    }

                    if (jsonObject.has("name")) {
                        this.name = jsonObject.optString("name");
                    }

                    if (jsonObject.has("index")) {
                        this.index = jsonObject.optInt("index");
                    }

                    if (jsonObject.has("nameEng")) {
                        this.nameEng = jsonObject.optString("nameEng");
                    }
                }

                /**
                 * Null when the entry had no "index" key. The value is not checked against the
                 * list size or for duplicates.
                 */
                public Integer getIndex() {
                    return index;
                }

                public String getName() {
                    return name;
                }

                public String getNameEng() {
                    return nameEng;
                }

                public Integer getType() {
                    return type;
                }

                public void setIndex(Integer index) {
                    this.index = index;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNameEng(String nameEng) {
                    this.nameEng = nameEng;
                }

                public void setType(Integer type) {
                    this.type = type;
                }
            }

            /**
             * One element of the "mobileAdInfo" array, with an integer type and three strings.
             */
            public static class MobileAdInfoDTO {
                public static ChangeQuickRedirect changeQuickRedirect;
                private Integer type;
                private String url;
                private String text;
                private String jumpUrl;

                /**
                 * Each of the four keys is optional. For example, {"type":"2","text":"x"} gives
                 * type 2 and text "x", and leaves url and jumpUrl null.
                 */
                public MobileAdInfoDTO(JSONObject jsonObject) throws JSONException {
                    if (jsonObject.has("jumpUrl")) {
                        this.jumpUrl = jsonObject.optString("jumpUrl");
                    }

                    if (jsonObject.has("type")) {
                        this.type = jsonObject.optInt("type");
                    }

                    if (jsonObject.has("url")) {
                        this.url = jsonObject.optString("url");
                    }

                    if (jsonObject.has("text")) {
                        this.text = jsonObject.optString("text");
                    }
                }

                public String getJumpUrl() {
                    return jumpUrl;
                }

                public String getText() {
                    return text;
                }

                public Integer getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }

                public void setJumpUrl(String jumpUrl) {
                    this.jumpUrl = jumpUrl;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setType(Integer type) {
                    this.type = type;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }

    /**
     * Holds the "template" object as four integers, each null when its key is missing.
     */
    public static class TemplateDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Integer chat;
        private Integer qa;
        private Integer type;
        /**
         * An Integer, unrelated in type to MetaDTO's List of DpDTO read under the same key name.
         */
        private Integer dp;

        /**
         * All four keys go through optInt, so a value such as "1" becomes 1 and a non-numeric one
         * becomes 0.
         */
        public TemplateDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject.has("chat")) {
                this.chat = jsonObject.optInt("chat");
            }

            if (jsonObject.has("qa")) {
                this.qa = jsonObject.optInt("qa");
            }

            if (jsonObject.has("type")) {
                this.type = jsonObject.optInt("type");
            }

            if (jsonObject.has("dp")) {
                this.dp = jsonObject.optInt("dp");
            }
        }

        public Integer getChat() {
            return chat;
        }

        public Integer getDp() {
            return dp;
        }

        public Integer getQa() {
            return qa;
        }

        public Integer getType() {
            return type;
        }

        public void setChat(Integer chat) {
            this.chat = chat;
        }

        public void setDp(Integer dp) {
            this.dp = dp;
        }

        public void setQa(Integer qa) {
            this.qa = qa;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * Holds the "user" object as five strings. marquee here is a String, while SettingsDTO's
     * marquee is an Integer.
     */
    public static class UserDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String avatar;
        private String groupId;
        private String id;
        private String marquee;
        private String name;

        /**
         * Every key is read with optString, so numeric ids are kept as text; for example, {"id":
         * 1001} stores "1001".
         */
        public UserDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject.has("groupId")) {
                this.groupId = jsonObject.optString("groupId");
            }

            if (jsonObject.has("id")) {
                this.id = jsonObject.optString("id");
            }

            if (jsonObject.has("marquee")) {
                this.marquee = jsonObject.optString("marquee");
            }

            if (jsonObject.has("name")) {
                this.name = jsonObject.optString("name");
            }

            if (jsonObject.has("avatar")) {
                this.avatar = jsonObject.optString("avatar");
            }
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns the text form of the key whatever JSON type it had, so it cannot be compared
         * directly with SettingsDTO.getMarquee().
         */
        public String getMarquee() {
            return marquee;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMarquee(String marquee) {
            this.marquee = marquee;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
