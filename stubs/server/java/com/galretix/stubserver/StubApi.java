// Stand-in for the app's backend, which can't be had here (see README, "Stand-ins").
package com.galretix.stubserver;

import com.galretix.stubserver.StubServer.HttpError;
import com.galretix.stubserver.StubServer.Part;
import com.galretix.stubserver.StubServer.Req;
import com.galretix.stubserver.StubState.CallLog;
import com.galretix.stubserver.StubState.ChatThread;
import com.galretix.stubserver.StubState.Day;
import com.galretix.stubserver.StubState.Duty;
import com.galretix.stubserver.StubState.Event;
import com.galretix.stubserver.StubState.Message;
import com.galretix.stubserver.StubState.Organisation;
import com.galretix.stubserver.StubState.Session;
import com.galretix.stubserver.StubState.Topic;
import com.galretix.stubserver.StubState.Track;
import com.galretix.stubserver.StubState.Upload;
import com.galretix.stubserver.StubState.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * The endpoints of the app's Retrofit services (UserService, ChatService, SearchService,
 * OrganisationService, MentorsService, ScheduleService, DutyService) and the feedback form, each
 * computing its reply from the request and the state. JSON names are those of the app's response
 * classes.
 */
class StubApi {

    private static final Gson GSON = new Gson();

    private final StubServer server;
    private final StubState state;

    StubApi(StubServer server) {
        this.server = server;
        this.state = server.state;
        userService();
        chatService();
        searchAndOrganisations();
        mentorsService();
        scheduleService();
        dutyServiceAndFeedback();
    }

    // ---- UserService ----------------------------------------------------------------------

    private void userService() {
        server.on("POST", "/api/events/add\\.json", r -> {
            state.appEvents.add(new String[] {r.user().uuid, r.form.get("event")});
            return StubServer.ok();
        });
        // Nickname login (pseudo_user_identifier + username), invite and login tokens share it.
        server.on("POST", "/client/account/login", r -> {
            User u;
            if (r.form.containsKey("pseudo_user_identifier")) {
                String id = r.form.get("pseudo_user_identifier");
                String name = r.form.getOrDefault("username", "").trim();
                if (name.length() < 2 || name.length() > 25) return new JsonObject();
                u = state.users.values().stream().filter(x -> id.equals(x.pseudoIdentifier))
                        .findFirst().orElse(null);
                if (u == null) {
                    u = state.newUser(name, null, true);
                    u.pseudoIdentifier = id;
                }
                u.username = name;
            } else if (r.form.containsKey("invitetoken")) {
                u = byEmail(state.inviteTokens.get(r.form.get("invitetoken")));
            } else {
                u = tokenUser(r.form.get("logintoken"));
            }
            return login(u);
        });
        server.on("GET", "/client/user/([^/]+)\\.json",
                r -> obj("success", true, "user", user(known(r.pathGroup(1)), r.user())));
        server.on("GET", "/client/account/profile",
                r -> obj("success", true, "user", profile(r.user(), r.caller, true)));
        // ProfileData: each value under what it holds; topics by uuid, or by name (new ones added).
        server.on("PUT", "/client/account/profile", r -> {
            User u = r.user();
            JsonObject d = r.json.has("user") ? r.json.getAsJsonObject("user") : r.json;
            if (d.has("username") && str(d, "username", "").trim().isEmpty()) return failed();
            u.username = str(d, "username", u.username);
            u.gender = str(d, "gender", u.gender);
            u.language = str(d, "language", u.language);
            u.biography = str(d, "biography", u.biography);
            u.email = str(d, "email", u.email);
            if (d.has("topics") && d.get("topics").isJsonArray()) {
                u.topics.clear();
                for (JsonElement e : d.getAsJsonArray("topics")) {
                    Topic t = topic(e.getAsJsonObject());
                    if (t != null && !u.topics.contains(t.uuid)) u.topics.add(t.uuid);
                }
            }
            return obj("success", true, "user", profile(u, u, true));
        });
        server.on("POST", "/client/account/logout", r -> {
            User u = r.user();
            u.apikey = null;
            u.deviceToken = null;
            return "logged out";
        });
        server.on("GET", "/api/magiclogin/validates/([^/]+)\\.json", r -> login(tokenUser(r.pathGroup(1))));
        server.on("POST", "/api/user/logins\\.json", r -> {
            String name = r.jsonString("username"), password = r.jsonString("password");
            User u = name == null ? null : state.userByName(name);
            if (u == null || u.password == null || !u.password.equals(password)) {
                throw new HttpError(403, "invalid credentials");
            }
            return login(u);
        });
        server.on("GET", "/api/user/profiles/([^/]+)\\.json", r -> profile(known(r.pathGroup(1)), r.user(), false));
        server.on("PUT", "/api/user/hidden\\.json", r -> {
            User u = r.user();
            u.hidden = !u.hidden;
            return profile(u, u, false);
        });
        server.on("POST", "/client/account/login/request", r -> {
            String email = r.jsonString("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return failed();
            if (state.userByName(email) == null) {
                state.newUser(email.substring(0, email.indexOf('@')), email.toLowerCase(), false);
            }
            server.issuedLoginToken(email, state.newLoginToken(state.userByName(email).email));
            return StubServer.ok();
        });
        // The login chains ask for it even after a failed login: without any apikey that is 403
        // (nobody signed in), while a key the server no longer knows stays 401 (forced logout).
        server.on("GET", "/api/call/token\\.json", r -> {
            if (!r.keyed) throw new HttpError(403, "not signed in");
            User u = r.user();
            String token = "tw-" + StubState.newId();
            state.twilioTokens.put(token, u.uuid);
            return obj("token", token, "identity", identity(u));
        });
    }

    private User tokenUser(String token) {
        String email = token == null ? null : state.loginTokens.remove(token);
        return byEmail(email != null ? email : state.inviteTokens.get(token));
    }

    private User byEmail(String email) {
        return email == null ? null : state.userByName(email);
    }

    /** The login reply: the user with a (kept or new) apikey, or no user at all. */
    private JsonObject login(User u) {
        JsonObject o = new JsonObject();
        if (u != null) {
            if (u.apikey == null) u.apikey = "key-" + StubState.newId();
            o.add("user", profile(u, u, true));
        }
        return o;
    }

    static String identity(User u) {
        StringBuilder hex = new StringBuilder();
        for (byte b : u.username.getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02x", b));
        return hex + "_" + u.uuid.replace("-", "_");
    }

    // ---- ChatService ----------------------------------------------------------------------

    private void chatService() {
        server.on("GET", "/api/message/messages/([^/]+)", r -> {
            User me = r.user(), other = known(r.pathGroup(1));
            if (other == me) throw new HttpError(404, "no private thread with oneself");
            return threads(List.of(state.privateThread(me, other)), me);
        });
        server.on("GET", "/api/message/threads/all", r -> {
            User me = r.user();
            List<ChatThread> mine = state.threads.values().stream()
                    .filter(t -> t.members.contains(me.uuid))
                    .sorted(Comparator.comparingLong((ChatThread t) ->
                            t.messages.isEmpty() ? 0 : t.messages.get(t.messages.size() - 1).time).reversed())
                    .collect(Collectors.toList());
            return threads(mine, me);
        });
        server.on("GET", "/api/message/thread/([^/]+)/messages/all", r -> {
            ChatThread t = member(r.pathGroup(1), r.user());
            JsonArray list = new JsonArray();
            for (Message m : t.messages) {
                User sender = state.users.get(m.sender);
                list.add(obj("type", m.type, "sender_uuid", m.sender,
                        "sender_username", sender == null ? "" : sender.username,
                        "image_url", sender == null ? null : server.url(sender.imageUrl),
                        "message_body", m.body, "message_time", utc(m.time)));
            }
            t.read.put(r.caller.uuid, t.messages.size());
            return obj("messages", list);
        });
        server.on("GET", "/api/message/thread/([^/]+)/users", r -> {
            ChatThread t = member(r.pathGroup(1), r.user());
            List<JsonElement> list = new ArrayList<>();
            for (String uuid : t.members) list.add(profile(state.users.get(uuid), r.caller, false));
            return StubServer.page(list, 1, Math.max(list.size(), 1), null);
        });
        server.on("DELETE", "/api/message/thread/([^/]+)", r -> {
            ChatThread t = member(r.pathGroup(1), r.user());
            if (!t.owner.equals(r.caller.uuid)) return failed();
            state.threads.remove(t.uuid);
            return StubServer.ok();
        });
        server.on("GET", "/api/call/logs\\.json", r -> {
            User me = r.user();
            List<JsonElement> list = new ArrayList<>();
            state.callLogs.stream().filter(c -> me.uuid.equals(c.from) || me.uuid.equals(c.to))
                    .sorted(Comparator.comparingLong((CallLog c) -> c.created).reversed())
                    .forEach(c -> list.add(callLog(c, me)));
            return StubServer.page(list, r.intParam("_page", 1), r.intParam("_limit", 20), null);
        });
        server.on("POST", "/api/chat/message/send\\.json", r -> {
            User me = r.user(), to = state.users.get(r.jsonString("recipient_uuid"));
            String text = r.jsonString("text");
            if (to == null || text == null || text.trim().isEmpty()) return failed();
            StubState.DirectMessage m = new StubState.DirectMessage();
            m.uuid = StubState.newId();
            m.from = me.uuid;
            m.to = to.uuid;
            m.text = text;
            m.time = System.currentTimeMillis();
            state.directMessages.add(m);
            return StubServer.ok();
        });
        // A device token can only be kept for a known user; the app treats "not success" itself.
        server.on("POST", "/api/chat/token/update\\.json", r -> {
            if (r.caller == null) return failed();
            r.caller.deviceToken = r.jsonString("token");
            return StubServer.ok();
        });
        server.on("POST", "/api/message/thread/new", r -> {
            User me = r.user();
            List<User> others = users(r.json.getAsJsonArray("user_uuids"));
            others.remove(me);
            if (others.isEmpty()) return failed();
            ChatThread t = new ChatThread();
            t.uuid = StubState.newId();
            t.type = 2;
            t.owner = me.uuid;
            t.subject = r.jsonString("subject");
            t.imageUrl = uploadedImage(r.jsonString("image_identifier"));
            t.members.add(me.uuid);
            others.forEach(u -> t.members.add(u.uuid));
            state.threads.put(t.uuid, t);
            state.addMessage(t, me.uuid, others.size() == 1 ? 101 : 103, names(others));
            return StubServer.ok();
        });
        server.on("PUT", "/api/message/thread/([^/]+)/update", r -> {
            ChatThread t = member(r.pathGroup(1), r.user());
            if (r.jsonString("subject") != null) t.subject = r.jsonString("subject");
            if (r.jsonString("image_identifier") != null) t.imageUrl = uploadedImage(r.jsonString("image_identifier"));
            return StubServer.ok();
        });
        server.on("POST", "/api/message/thread/([^/]+)/users", r -> {
            ChatThread t = member(r.pathGroup(1), r.user());
            if (!t.owner.equals(r.caller.uuid) || t.type != 2) return failed();
            List<User> added = users(r.json.getAsJsonArray("user_uuids"));
            added.removeIf(u -> t.members.contains(u.uuid));
            if (added.isEmpty()) return failed();
            added.forEach(u -> t.members.add(u.uuid));
            state.addMessage(t, r.caller.uuid, added.size() == 1 ? 101 : 103, names(added));
            return StubServer.ok();
        });
        // The owner removes members; any member removes only themselves (exit).
        server.on("DELETE", "/api/message/thread/([^/]+)/users", r -> {
            ChatThread t = member(r.pathGroup(1), r.user());
            List<User> removed = users(r.json.getAsJsonArray("user_uuids"));
            removed.removeIf(u -> !t.members.contains(u.uuid));
            boolean allowed = t.owner.equals(r.caller.uuid)
                    || (removed.size() == 1 && removed.get(0) == r.caller);
            if (removed.isEmpty() || !allowed) return failed();
            removed.forEach(u -> t.members.remove(u.uuid));
            if (t.members.isEmpty()) {
                state.threads.remove(t.uuid);
            } else {
                if (!t.members.contains(t.owner)) t.owner = t.members.get(0);
                state.addMessage(t, r.caller.uuid, removed.size() == 1 ? 102 : 104, names(removed));
            }
            return StubServer.ok();
        });
        server.on("POST", "/api/message/thread/([^/]+)/message/new", r -> {
            ChatThread t = member(r.pathGroup(1), r.user());
            String body = r.jsonString("message_body");
            if (body == null || body.trim().isEmpty() || (t.type == 3 && !t.owner.equals(r.caller.uuid))) {
                return failed();
            }
            state.addMessage(t, r.caller.uuid, 1, body);
            return StubServer.ok();
        });
    }

    private JsonObject threads(List<ChatThread> list, User me) {
        JsonArray array = new JsonArray();
        for (ChatThread t : list) {
            String subject = t.subject, image = t.imageUrl;
            if (t.type == 1) {
                User other = t.members.stream().filter(id -> !id.equals(me.uuid))
                        .map(state.users::get).findFirst().orElse(me);
                subject = other.username;
                image = other.imageUrl;
            }
            String last = "";
            for (Message m : t.messages) {
                if (m.type < 100) last = m.body;
            }
            array.add(obj("uuid", t.uuid, "subject", subject, "type", t.type, "owner_uuid", t.owner,
                    "participant_count", t.members.size(), "image_url", server.url(image),
                    "last_message", last,
                    "unread", Math.max(0, t.messages.size() - t.read.getOrDefault(me.uuid, 0))));
        }
        return obj("threads", array);
    }

    private ChatThread member(String uuid, User me) {
        ChatThread t = state.threads.get(uuid);
        if (t == null) throw new HttpError(404, "no such thread");
        if (!t.members.contains(me.uuid)) throw new HttpError(403, "not a member");
        return t;
    }

    private List<User> users(JsonArray uuids) {
        List<User> list = new ArrayList<>();
        if (uuids == null) return list;
        for (JsonElement e : uuids) {
            User u = state.users.get(e.getAsString());
            if (u != null && !list.contains(u)) list.add(u);
        }
        return list;
    }

    private static String names(List<User> users) {
        return users.stream().map(u -> u.username).collect(Collectors.joining(", "));
    }

    private String uploadedImage(String identifier) {
        if (identifier == null) return null;
        for (Upload u : state.uploads.values()) {
            if (identifier.equals(u.name)) return "/uploads/" + u.id;
        }
        return null;
    }

    private JsonObject callLog(CallLog c, User me) {
        boolean outgoing = me.uuid.equals(c.from);
        User other = state.users.get(outgoing ? c.to : c.from);
        return obj("uuid", other.uuid, "username", other.username, "image_url", server.url(other.imageUrl),
                "roles", other.roles, "online", state.isOnline(other),
                "is_available_for_chat", other.availableForChat,
                "is_available_for_call", other.availableForCall, "created", c.created,
                "status", c.status, "direction", outgoing ? "outgoing" : "incoming");
    }

    // ---- SearchService, OrganisationService ----------------------------------------------

    private void searchAndOrganisations() {
        server.on("GET", "/api/mobile/search\\.json", r -> {
            User me = r.user();
            String text = r.param("_search") == null ? "" : r.param("_search").toLowerCase();
            boolean allUsers = "true".equals(r.param("include_users"));
            List<JsonElement> list = new ArrayList<>();
            for (Organisation o : state.organisations.values()) {
                if (o.name.toLowerCase().contains(text)) {
                    list.add(obj("type", 1, "id", 0, "uuid", o.uuid, "title", o.name,
                            "subtitle", o.description, "image_url", server.url(o.logoUrl), "is_mentor", false));
                }
            }
            int id = 0;
            for (Topic t : state.topics.values()) {
                id++;
                if (t.name.toLowerCase().contains(text)) {
                    list.add(obj("type", 2, "id", id, "uuid", t.uuid, "title", t.name, "subtitle", "",
                            "image_url", null, "is_mentor", false));
                }
            }
            for (User u : listed(null, null, allUsers ? "" : "ROLE_MENTOR", 1)) {
                if (u != me && u.username.toLowerCase().contains(text)) {
                    list.add(obj("type", 3, "id", 0, "uuid", u.uuid, "title", u.username,
                            "subtitle", u.topics.stream().map(state.topics::get).map(t -> t.name)
                                    .collect(Collectors.joining(", ")),
                            "image_url", server.url(u.imageUrl), "is_mentor", u.hasRole("ROLE_MENTOR")));
                }
            }
            return StubServer.page(list, r.intParam("_page", 1), r.intParam("_limit", 15), null);
        });
        server.on("GET", "/client/topic/list", r -> {
            r.user();
            String text = r.param("search") == null ? "" : r.param("search").toLowerCase();
            List<JsonElement> list = state.topics.values().stream()
                    .filter(t -> t.name.toLowerCase().contains(text))
                    .map(t -> obj("uuid", t.uuid, "name", t.name)).collect(Collectors.toList());
            return StubServer.page(list, r.intParam("page", 1), r.intParam("limit", 10), "topics");
        });
        server.on("GET", "/client/organization/([^/]+)\\.json", r -> {
            Organisation o = state.organisations.get(r.pathGroup(1));
            if (o == null) throw new HttpError(404, "no such organisation");
            return obj("organization", organisation(o, r.user()));
        });
    }

    /**
     * Users shown in lists and search: neither pseudo nor hidden, with the role ("" any), in the
     * organisation and with the topic (uuid or its number in the topic list) when given. Sort 0
     * is online first, 1 is by name (R.array.sort).
     */
    private List<User> listed(String organisation, String topic, String role, int sort) {
        List<String> topicIds = new ArrayList<>(state.topics.keySet());
        String topicUuid = topic != null && topic.matches("\\d+") && Integer.parseInt(topic) >= 1
                && Integer.parseInt(topic) <= topicIds.size() ? topicIds.get(Integer.parseInt(topic) - 1) : topic;
        Comparator<User> byName = Comparator.comparing(u -> u.username.toLowerCase());
        return state.users.values().stream()
                .filter(u -> u.pseudoIdentifier == null && !u.hidden)
                .filter(u -> role == null || role.isEmpty() || u.hasRole(role))
                .filter(u -> organisation == null || organisation.isEmpty() || u.organisations.contains(organisation))
                .filter(u -> topicUuid == null || topicUuid.isEmpty() || u.topics.contains(topicUuid))
                .sorted(sort == 0 ? Comparator.comparing((User u) -> !state.isOnline(u)).thenComparing(byName) : byName)
                .collect(Collectors.toList());
    }

    // ---- MentorsService -------------------------------------------------------------------

    private void mentorsService() {
        server.on("GET", "/api/user/profiles\\.json", r -> {
            User me = r.user();
            List<JsonElement> list = listed(r.param("organisation"), r.param("topic"), r.param("role"), r.intParam("_sort", 0))
                    .stream().map(u -> profile(u, me, false)).collect(Collectors.toList());
            return StubServer.page(list, r.intParam("_page", 1), r.intParam("_limit", 20), null);
        });
        server.on("GET", "/client/user/list", r -> {
            User me = r.user();
            List<JsonElement> list = listed(r.param("organisation"), r.param("topic"), r.param("role"), r.intParam("sort", 0))
                    .stream().map(u -> user(u, me)).collect(Collectors.toList());
            return StubServer.page(list, r.intParam("page", 1), r.intParam("limit", 20), "users");
        });
        server.on("GET", "/api/user/favourites\\.json", r -> {
            User me = r.user();
            List<JsonElement> list = me.favourites.stream().map(state.users::get)
                    .map(u -> profile(u, me, false)).collect(Collectors.toList());
            return StubServer.page(list, r.intParam("_page", 1), r.intParam("_limit", 20), null);
        });
        // Mentors who share a topic with the caller (any mentor when the caller has none) and
        // are not yet among the caller's favourites.
        server.on("GET", "/api/user/recommendations\\.json", r -> {
            User me = r.user();
            List<JsonElement> list = listed(null, null, "ROLE_MENTOR", 0).stream()
                    .filter(u -> u != me && !me.favourites.contains(u.uuid))
                    .filter(u -> me.topics.isEmpty() || u.topics.stream().anyMatch(me.topics::contains))
                    .map(u -> profile(u, me, false)).collect(Collectors.toList());
            return StubServer.page(list, 1, Math.max(list.size(), 1), null);
        });
        server.on("POST", "/api/user/favourites/([^/]+)\\.json", r -> {
            User me = r.user(), u = known(r.pathGroup(1));
            if (u == me) return failed();
            me.favourites.add(u.uuid);
            return StubServer.ok();
        });
        server.on("DELETE", "/api/user/favourites/([^/]+)\\.json", r -> {
            r.user().favourites.remove(known(r.pathGroup(1)).uuid);
            return StubServer.ok();
        });
        server.on("POST", "/api/user/profiles/([^/]+)/endorsements/([^/]+)\\.json", r -> {
            User me = r.user(), u = known(r.pathGroup(1));
            if (u == me || !u.topics.contains(r.pathGroup(2))) return failed();
            u.endorsements.computeIfAbsent(r.pathGroup(2), k -> new LinkedHashSet<>()).add(me.uuid);
            return StubServer.ok();
        });
        server.on("DELETE", "/api/user/profiles/([^/]+)/endorsements/([^/]+)\\.json", r -> {
            User me = r.user(), u = known(r.pathGroup(1));
            if (u.endorsements.containsKey(r.pathGroup(2))) u.endorsements.get(r.pathGroup(2)).remove(me.uuid);
            return StubServer.ok();
        });
        server.on("POST", "/api/user/picture\\.json", r -> {
            Upload up = upload(r);
            r.caller.imageUrl = "/uploads/" + up.id;
            return obj("success", true, "id", up.id);
        });
        server.on("POST", "/api/message/thread/image", r -> {
            upload(r);
            return StubServer.ok();
        });
    }

    private Upload upload(Req r) {
        User me = r.user();
        Part file = r.parts.get("file");
        if (file == null || file.data.length == 0) throw new HttpError(400, "no file part");
        Upload up = new Upload();
        up.id = state.uploads.size() + 1;
        up.owner = me.uuid;
        up.name = file.filename;
        up.contentType = file.contentType == null || file.contentType.contains("*")
                ? "application/octet-stream" : file.contentType;
        up.data = file.data;
        state.uploads.put(up.id, up);
        return up;
    }

    // ---- ScheduleService ------------------------------------------------------------------

    private void scheduleService() {
        server.on("GET", "/api/schedule/events\\.json", r -> {
            r.user();
            JsonArray list = new JsonArray();
            state.events.values().stream().sorted(Comparator.comparing((Event e) -> e.days.get(0).date))
                    .forEach(e -> list.add(event(e, false)));
            return list;
        });
        server.on("GET", "/api/schedule/events/([^/]+)\\.json", r -> {
            r.user();
            Event e = state.events.get(r.pathGroup(1));
            if (e == null) throw new HttpError(404, "no such event");
            return event(e, true);
        });
        server.on("GET", "/api/schedule/sessions/([^/]+)\\.json", r -> {
            User me = r.user();
            Session s = session(r.pathGroup(1));
            JsonArray speakers = new JsonArray();
            for (String uuid : s.speakers) {
                User u = state.users.get(uuid);
                speakers.add(obj("uuid", u.uuid, "name", u.username, "biography", text(u.biography),
                        "image_url", text(server.url(u.imageUrl)), "online", state.isOnline(u)));
            }
            return obj("uuid", s.uuid, "title", s.title, "short_description", s.shortDescription,
                    "long_description", s.longDescription, "track_name", s.trackTitle,
                    "start_time", s.startTime, "end_time", s.endTime,
                    "images", s.images.stream().map(server::url).collect(Collectors.toList()),
                    "speakers", speakers, "is_favourite", s.favouredBy.contains(me.uuid),
                    "is_reserved", s.reservedBy.contains(me.uuid), "participant_count", s.reservedBy.size(),
                    "participant_capacity", s.participantCapacity);
        });
        server.on("POST", "/api/schedule/sessions/([^/]+)/favourite\\.json", r -> {
            session(r.pathGroup(1)).favouredBy.add(r.user().uuid);
            return StubServer.ok();
        });
        server.on("DELETE", "/api/schedule/sessions/([^/]+)/favourite\\.json", r -> {
            session(r.pathGroup(1)).favouredBy.remove(r.user().uuid);
            return StubServer.ok();
        });
        server.on("POST", "/api/schedule/sessions/([^/]+)/reservation\\.json", r -> {
            Session s = session(r.pathGroup(1));
            User me = r.user();
            if (s.reservedBy.contains(me.uuid)) return StubServer.ok();
            return result(s.reservedBy.size() < s.participantCapacity && s.reservedBy.add(me.uuid));
        });
        server.on("DELETE", "/api/schedule/sessions/([^/]+)/reservation\\.json",
                r -> result(session(r.pathGroup(1)).reservedBy.remove(r.user().uuid)));
        // error_code 2: no reservation, 3: already checked in, 1: no such attendee.
        server.on("POST", "/api/schedule/sessions/([^/]+)/checkin/([^/]+)\\.json", r -> {
            r.user();
            Session s = session(r.pathGroup(1));
            User attendee = state.users.get(r.pathGroup(2));
            int code = attendee == null ? 1 : !s.reservedBy.contains(attendee.uuid) ? 2
                    : !s.checkedIn.add(attendee.uuid) ? 3 : 0;
            return obj("success", code == 0, "error_code", code,
                    "username", attendee == null ? null : attendee.username,
                    "image_url", attendee == null ? null : server.url(attendee.imageUrl));
        });
    }

    private Session session(String uuid) {
        Session s = state.sessions.get(uuid);
        if (s == null) throw new HttpError(404, "no such session");
        return s;
    }

    private JsonObject event(Event e, boolean withDays) {
        LocalDate start = LocalDate.parse(e.days.get(0).date);
        JsonObject o = obj("uuid", e.uuid, "title", e.title, "long_description", e.longDescription,
                "start_day_number", String.valueOf(start.getDayOfMonth()), "start_month", start.getMonthValue());
        if (!withDays) return o;
        JsonArray days = new JsonArray();
        for (Day d : e.days) {
            JsonArray tracks = new JsonArray();
            for (Track t : d.tracks) {
                JsonArray sessions = new JsonArray();
                t.sessions.stream().sorted(Comparator.comparing((Session s) -> s.startTime))
                        .forEach(s -> sessions.add(obj("uuid", s.uuid, "title", s.title,
                                "short_description", s.shortDescription, "theme_color", s.themeColor,
                                "start_time", s.startTime, "end_time", s.endTime)));
                tracks.add(obj("title", t.title, "sessions", sessions));
            }
            days.add(obj("day_week_day", LocalDate.parse(d.date).getDayOfWeek().getValue(), "tracks", tracks));
        }
        o.add("days", days);
        return o;
    }

    // ---- DutyService and the feedback form ------------------------------------------------

    private void dutyServiceAndFeedback() {
        server.on("POST", "/api/duties\\.json", r -> {
            User me = r.user();
            long minutes = Long.parseLong(r.form.getOrDefault("minutes", "0"));
            if (minutes <= 0) throw new HttpError(400, "minutes must be positive");
            for (Duty d : state.duties.values()) {
                if (d.mentor.equals(me.uuid)) d.ended = true;
            }
            Duty d = new Duty();
            d.id = StubState.newId();
            d.mentor = me.uuid;
            d.start = System.currentTimeMillis();
            d.end = d.start + minutes * 60_000;
            state.duties.put(d.id, d);
            me.online = true;
            return obj("id", d.id);
        });
        server.on("POST", "/api/duties/([^/]+)/end\\.json", r -> {
            User me = r.user();
            Duty d = state.duties.get(r.pathGroup(1));
            if (d == null) throw new HttpError(404, "no such duty");
            if (!d.mentor.equals(me.uuid)) throw new HttpError(403, "not your duty");
            d.ended = true;
            me.online = false;
            return obj("id", d.id);
        });
        server.on("POST", "/api/addTicket\\.php", r -> {
            Map<String, String> ticket = new TreeMap<>(r.form);
            r.parts.values().forEach(p -> ticket.put(p.name, p.text()));
            if (ticket.getOrDefault("subject", "").trim().isEmpty()) throw new HttpError(400, "no subject");
            state.tickets.add(ticket);
            StubServer.log("feedback ticket " + state.tickets.size() + ": " + ticket);
            return obj("success", true, "ticket_id", state.tickets.size());
        });
    }

    // ---- JSON of the state's objects ------------------------------------------------------

    /** A ProfileResponse; email and apikey only for the user themself when asked. */
    private JsonObject profile(User u, User viewer, boolean withKey) {
        boolean self = u == viewer;
        return obj("uuid", u.uuid, "username", u.username, "email", self ? u.email : null,
                "apikey", self && withKey ? u.apikey : null, "accepted", u.accepted, "roles", u.roles,
                "online", state.isOnline(u), "is_available_for_call", u.availableForCall,
                "hidden", u.hidden, "biography", text(u.biography), "image_url", text(server.url(u.imageUrl)),
                "gender", u.gender, "topics", topics(u, viewer), "organizations", organisations(u, viewer));
    }

    /** A User of UserResponse / UsersResponse. */
    private JsonObject user(User u, User viewer) {
        return obj("uuid", u.uuid, "username", u.username, "online", state.isOnline(u),
                "image_url", text(server.url(u.imageUrl)), "biography", text(u.biography),
                "is_favourite", viewer.favourites.contains(u.uuid), "topics", topics(u, viewer),
                "organizations", organisations(u, viewer));
    }

    private JsonArray topics(User u, User viewer) {
        JsonArray list = new JsonArray();
        for (String uuid : u.topics) {
            Set<String> by = u.endorsements.getOrDefault(uuid, new LinkedHashSet<>());
            list.add(obj("uuid", uuid, "name", state.topics.get(uuid).name,
                    "is_endorsed", viewer != null && by.contains(viewer.uuid), "endorsement_count", by.size()));
        }
        return list;
    }

    private JsonArray organisations(User u, User viewer) {
        JsonArray list = new JsonArray();
        u.organisations.forEach(uuid -> list.add(organisation(state.organisations.get(uuid), viewer)));
        return list;
    }

    private JsonObject organisation(Organisation o, User viewer) {
        return obj("uuid", o.uuid, "name", o.name, "description", o.description, "privacy", o.privacy,
                "badge_url", server.url(o.badgeUrl), "logo_url", server.url(o.logoUrl),
                "current_user_has_access", o.privacy == 0 || (viewer != null && viewer.organisations.contains(o.uuid)));
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    /** The topic a profile save names: a known uuid, or a name (found, or added as a new topic). */
    private Topic topic(JsonObject o) {
        String uuid = str(o, "uuid", null), name = str(o, "name", "").trim();
        if (uuid != null && state.topics.containsKey(uuid)) return state.topics.get(uuid);
        for (Topic t : state.topics.values()) {
            if (t.name.equalsIgnoreCase(name)) return t;
        }
        if (name.isEmpty()) return null;
        Topic t = new Topic();
        t.uuid = StubState.newId();
        t.name = name;
        state.topics.put(t.uuid, t);
        return t;
    }

    private User known(String uuid) {
        User u = state.users.get(uuid);
        if (u == null) throw new HttpError(404, "no such user");
        return u;
    }

    private static JsonObject failed() {
        return result(false);
    }

    private static JsonObject result(boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        return o;
    }

    /** Null as "": the app calls isEmpty() on these texts. */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** A JsonObject of key/value pairs; values go through Gson (null stays out). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v != null) o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }
}
