// Stand-in for the app's backend, which can't be had here (see README, "Stand-ins").
package com.galretix.stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory state of the stand-in backend, loaded from stub-seed.json (snake_case keys) at start.
 * Every write of the server goes here and every later read sees it.
 */
public class StubState {

    public static class User {
        public String uuid, username, email, password, apikey, pseudoIdentifier, imageUrl,
                biography, gender, language, deviceToken;
        public List<String> roles = new ArrayList<>(), topics = new ArrayList<>(),
                organisations = new ArrayList<>();
        public boolean accepted, online, hidden;
        public boolean availableForCall = true, availableForChat = true;
        /** Users this user marked as favourite. */
        public Set<String> favourites = new LinkedHashSet<>();
        /** Topic uuid to the uuids of the users who endorsed this user for it. */
        public Map<String, Set<String>> endorsements = new HashMap<>();

        public boolean hasRole(String role) {
            return roles.contains(role);
        }
    }

    public static class Organisation {
        public String uuid, name, description, badgeUrl, logoUrl;
        public int privacy;
    }

    public static class Topic {
        public String uuid, name;
    }

    public static class Event {
        public String uuid, title, shortDescription, longDescription;
        public List<Day> days = new ArrayList<>();
    }

    public static class Day {
        /** yyyy-MM-dd */
        public String date;
        public List<Track> tracks = new ArrayList<>();
    }

    public static class Track {
        public String title;
        public List<Session> sessions = new ArrayList<>();
    }

    public static class Session {
        /** Times are "yyyy-MM-dd HH:mm:ss" in UTC. */
        public String uuid, title, shortDescription, longDescription, startTime, endTime, themeColor;
        public int participantCapacity;
        public List<String> speakers = new ArrayList<>(), images = new ArrayList<>();
        public Set<String> favouredBy = new LinkedHashSet<>(), reservedBy = new LinkedHashSet<>(),
                checkedIn = new LinkedHashSet<>();
        public transient String trackTitle;
    }

    public static class CallLog {
        public String uuid, from, to, status;
        /** Seconds since the epoch. */
        public long created;
    }

    public static class ChatThread {
        public String uuid, subject, imageUrl, owner;
        /** 1 private, 2 group, 3 announcements (read only). */
        public int type;
        public List<String> members = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
        /** Member uuid to the number of messages that member has read. */
        public Map<String, Integer> read = new HashMap<>();
    }

    public static class Message {
        public String uuid, sender, body;
        /** 1 text; 101/103 user(s) joined, 102/104 user(s) left (body holds the names). */
        public int type;
        public long time;
    }

    public static class DirectMessage {
        public String uuid, from, to, text;
        public long time;
    }

    public static class Duty {
        public String id, mentor;
        public long start, end;
        public boolean ended;
    }

    public static class Upload {
        public int id;
        public String owner, name, contentType;
        public byte[] data;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Organisation> organisations = new LinkedHashMap<>();
    public final Map<String, Topic> topics = new LinkedHashMap<>();
    public final Map<String, Event> events = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final List<CallLog> callLogs = new ArrayList<>();
    public final Map<String, ChatThread> threads = new LinkedHashMap<>();
    public final List<DirectMessage> directMessages = new ArrayList<>();
    /** Login tokens (single use) and invite tokens (kept) to the email they log in. */
    public final Map<String, String> loginTokens = new LinkedHashMap<>();
    public final Map<String, String> inviteTokens = new LinkedHashMap<>();
    /** Twilio token to the uuid of the user it was issued to. */
    public final Map<String, String> twilioTokens = new HashMap<>();
    public final Map<String, Duty> duties = new LinkedHashMap<>();
    public final Map<Integer, Upload> uploads = new LinkedHashMap<>();
    public final List<Map<String, String>> tickets = new ArrayList<>();
    /** App events (UserService.addEvent): user uuid and event text. */
    public final List<String[]> appEvents = new ArrayList<>();

    /** Shape of the seed file. */
    private static class Seed {
        List<User> users;
        List<Organisation> organisations;
        List<Topic> topics;
        List<Event> events;
        List<CallLog> callLogs;
        List<ChatThread> threads;
        Map<String, String> loginTokens, inviteTokens;
    }

    public static StubState load(String resource) {
        try (Reader in = new InputStreamReader(StubState.class.getResourceAsStream(resource),
                StandardCharsets.UTF_8)) {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            Seed seed = gson.fromJson(in, Seed.class);
            StubState s = new StubState();
            for (Topic t : seed.topics) s.topics.put(t.uuid, t);
            for (Organisation o : seed.organisations) s.organisations.put(o.uuid, o);
            for (User u : seed.users) s.users.put(u.uuid, u);
            for (Event e : seed.events) {
                s.events.put(e.uuid, e);
                for (Day d : e.days) {
                    for (Track t : d.tracks) {
                        for (Session session : t.sessions) {
                            session.trackTitle = t.title;
                            s.sessions.put(session.uuid, session);
                        }
                    }
                }
            }
            s.callLogs.addAll(seed.callLogs);
            for (ChatThread t : seed.threads) s.threads.put(t.uuid, t);
            s.loginTokens.putAll(seed.loginTokens);
            s.inviteTokens.putAll(seed.inviteTokens);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed " + resource, e);
        }
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public User userByApikey(String apikey) {
        if (apikey == null || apikey.isEmpty()) return null;
        for (User u : users.values()) {
            if (apikey.equals(u.apikey)) return u;
        }
        return null;
    }

    /** By name or email, ignoring case. */
    public User userByName(String name) {
        for (User u : users.values()) {
            if (name.equalsIgnoreCase(u.username) || name.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    public User newUser(String username, String email, boolean accepted, String... roles) {
        User u = new User();
        u.uuid = newId();
        u.username = username;
        u.email = email;
        u.accepted = accepted;
        u.roles.addAll(List.of(roles));
        users.put(u.uuid, u);
        return u;
    }

    /** Online while flagged so, and while a started duty has not run out. */
    public boolean isOnline(User u) {
        for (Duty d : duties.values()) {
            if (d.mentor.equals(u.uuid) && !d.ended) {
                if (System.currentTimeMillis() < d.end) return true;
                d.ended = true;
                u.online = false;
            }
        }
        return u.online;
    }

    public String newLoginToken(String email) {
        String token = newId().replace("-", "");
        loginTokens.put(token, email);
        return token;
    }

    /** The private thread between two users, made when there is none. */
    public ChatThread privateThread(User a, User b) {
        for (ChatThread t : threads.values()) {
            if (t.type == 1 && t.members.size() == 2 && t.members.contains(a.uuid)
                    && t.members.contains(b.uuid)) {
                return t;
            }
        }
        ChatThread t = new ChatThread();
        t.uuid = newId();
        t.type = 1;
        t.owner = a.uuid;
        t.subject = b.username;
        t.members.add(a.uuid);
        t.members.add(b.uuid);
        threads.put(t.uuid, t);
        return t;
    }

    public Message addMessage(ChatThread t, String sender, int type, String body) {
        Message m = new Message();
        m.uuid = newId();
        m.sender = sender;
        m.type = type;
        m.body = body;
        m.time = System.currentTimeMillis();
        t.messages.add(m);
        if (sender != null) t.read.put(sender, t.messages.size());
        return m;
    }

    public CallLog addCallLog(String from, String to, String status) {
        CallLog log = new CallLog();
        log.uuid = newId();
        log.from = from;
        log.to = to;
        log.status = status;
        log.created = System.currentTimeMillis() / 1000;
        callLogs.add(log);
        return log;
    }
}
