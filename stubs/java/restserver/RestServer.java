/*
 * Stand-in for the app's REST server, which can't be had: a small HTTP server (NanoHTTPD) on this
 * machine answering the endpoints the app calls, with ApiInterface's paths, parameter names and
 * methods. It keeps its data in memory, seeded from seed.json beside it, so what one call stores
 * the next one returns. Images (seeded placeholders and uploads) are served under images/.
 */
package restserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import fi.iki.elonen.NanoHTTPD;

public class RestServer extends NanoHTTPD {
    private static final String PREFIX = "/api/";
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> places = new LinkedHashMap<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final JsonArray banners, categories, forumCategories;
    private final Map<String, JsonObject> posts = new LinkedHashMap<>();
    private final Map<String, JsonObject> comments = new LinkedHashMap<>();
    private final Set<String> categoryFollows = new LinkedHashSet<>(); // "user:cat"
    private final Set<String> userFollows = new LinkedHashSet<>();     // "user:followed user"
    private final Set<String> postLikes = new LinkedHashSet<>();       // "user:post"
    private final Set<String> commentLikes = new LinkedHashSet<>();    // "user:comment"
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 100;

    public RestServer(int port) {
        super("127.0.0.1", port);
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                RestServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            for (int type = 1; type <= 4; type++)
                user.addProperty(setting(type), "1");
            users.put(user.get("id").getAsString(), user);
        }
        for (JsonElement e : seed.getAsJsonArray("places"))
            places.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("ratings"))
            ratings.add(e.getAsJsonObject());
        banners = seed.getAsJsonArray("banners");
        categories = seed.getAsJsonArray("categories");
        forumCategories = seed.getAsJsonArray("forumCategories");
        for (JsonElement e : seed.getAsJsonArray("posts"))
            posts.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("comments"))
            comments.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("categoryFollows"))
            categoryFollows.add(str(e.getAsJsonObject(), "userId") + ":" + str(e.getAsJsonObject(), "catId"));
        for (JsonElement e : seed.getAsJsonArray("userFollows"))
            userFollows.add(str(e.getAsJsonObject(), "userId") + ":" + str(e.getAsJsonObject(), "toId"));
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (!uri.startsWith(PREFIX))
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        String path = uri.substring(PREFIX.length());
        Map<String, String> files = new HashMap<>();
        Map<String, String> p = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST)
                session.parseBody(files);
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet())
                p.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            if (path.startsWith("images/"))
                return image(path.substring("images/".length()));
            Object answer = route(path, p, uploads(files, p), session.getHeaders().get("host"));
            if (answer == null)
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no endpoint " + path);
            return newFixedLengthResponse(Response.Status.OK, "application/json", new Gson().toJson(answer));
        } catch (IOException | ResponseException | RuntimeException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    /**
     * Reads each uploaded part right away (NanoHTTPD deletes its temp files after the answer). A
     * text part that came with a Content-Type (as Retrofit sends them) has no file name: it goes
     * into the parameters (an empty one has no temp file). Files come by field: "rest[]", "rest[]2", ... all under "rest[]", in
     * the order sent.
     */
    private Map<String, List<byte[]>> uploads(Map<String, String> files, Map<String, String> p) throws IOException {
        Map<String, List<byte[]>> out = new HashMap<>();
        for (Map.Entry<String, String> e : new TreeMap<>(files).entrySet()) {
            if (e.getKey().equals("postData"))
                continue;
            byte[] data = e.getValue().isEmpty() ? new byte[0] : Files.readAllBytes(Paths.get(e.getValue()));
            if (p.containsKey(e.getKey()) && p.get(e.getKey()) == null)
                p.put(e.getKey(), new String(data, StandardCharsets.UTF_8));
            else
                out.computeIfAbsent(e.getKey().replaceAll("\\d+$", ""), k -> new ArrayList<>()).add(data);
        }
        return out;
    }

    private Object route(String path, Map<String, String> p, Map<String, List<byte[]>> up, String host) {
        String base = "http://" + host + PREFIX + "images/";
        switch (path) {
            case "register": return register(p, base);
            case "login": return login(p, base);
            case "updateToken": return tokenUpdate(p);
            case "addNotificationSetting": return notificationSetting(p);
            case "changePassword": return changePassword(p);
            case "updateProfilePic": return profilePic(p, up, base);
            case "dashboard": return dashboard(p, base);
            case "getRestaurants": return restaurants(p, base);
            case "getRestaurantDetails":
            case "getFeedBack": return details(p, base);
            case "saveFeedback": return saveFeedback(p);
            case "categoryList": return status(true, "", "categoryList", categories);
            case "addNewRest": return addPlace(p, up);
            case "getForumCategories": return forumCategories(p.get("user_id"), true);
            case "getAllForumCategories": return forumCategories(p.get("user_id"), false);
            case "addFollowCategory": return toggle(categoryFollows, p.get("user_id") + ":" + p.get("cat_id"));
            case "getForumPosts": return forumPosts(p, base);
            case "getForumPost": return posts.containsKey(p.get("post_id")) ? post(posts.get(p.get("post_id")), p.get("logged_user_id"), base) : null;
            case "addForumPosts": return addPost(p, up);
            case "addForumPostLike": return likePost(p);
            case "getForumPostComments": return postComments(p, base);
            case "addForumPostComments": return addComment(p, base);
            case "addForumPostCommentLike": return toggle(commentLikes, p.get("user_id") + ":" + p.get("comment_id"));
            case "getUserFollowers": return followers(p, base);
            case "addFollowUser": return followUser(p);
            case "getNotifications": return notificationList(p);
            case "updateNotificationCount": return readNotifications(p);
            default: return null;
        }
    }

    // ---- members ----

    private JsonObject register(Map<String, String> p, String base) {
        String email = p.getOrDefault("email", "");
        for (JsonObject user : users.values())
            if (!email.isEmpty() && email.equalsIgnoreCase(str(user, "email")))
                return status(false, "Email already registered");
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(nextId++));
        for (String key : new String[]{"name", "fbId", "email", "password", "phone", "dob", "gender"})
            user.addProperty(key, p.getOrDefault(key, ""));
        for (int type = 1; type <= 4; type++)
            user.addProperty(setting(type), "1");
        users.put(str(user, "id"), user);
        return status(true, "Registered", "userDetails", userDetails(user, base));
    }

    private JsonObject login(Map<String, String> p, String base) {
        for (JsonObject user : users.values())
            if (str(user, "email").equalsIgnoreCase(p.getOrDefault("email", ""))
                    && str(user, "password").equals(p.getOrDefault("password", "")))
                return status(true, "Logged in", "userDetails", userDetails(user, base));
        return status(false, "Wrong email or password");
    }

    private JsonObject userDetails(JsonObject user, String base) {
        JsonObject details = user.deepCopy();
        details.remove("password");
        details.remove("token");
        details.addProperty("profile", image(base, str(user, "profile")));
        return details;
    }

    private JsonObject tokenUpdate(Map<String, String> p) {
        JsonObject user = users.get(p.get("userId"));
        if (user == null)
            return status(false, "Unknown user");
        user.addProperty("token", p.get("token"));
        return status(true, "Token updated");
    }

    private static String setting(int type) {
        return new String[]{"postLikedNotification", "postCommentNotification", "postTagNotification",
                "postFromFollowedPersonNotification"}[type - 1];
    }

    private JsonObject notificationSetting(Map<String, String> p) {
        JsonObject user = users.get(p.get("user_id"));
        int type = Integer.parseInt(p.getOrDefault("notification_type", "0"));
        if (user == null || type < 1 || type > 4)
            return status(false, "Unknown user or setting");
        user.addProperty(setting(type), p.get("status"));
        return status(true, "Setting saved");
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject user = users.get(p.get("userId"));
        JsonObject answer;
        if (user == null) {
            answer = status(false, "Password not changed");
            answer.addProperty("messageCode", 1246);
        } else if (!str(user, "password").equals(p.get("opassword"))) {
            answer = status(false, "Old password is wrong");
            answer.addProperty("messageCode", 1247);
        } else {
            user.addProperty("password", p.get("npassword"));
            answer = status(true, "Password changed");
            answer.addProperty("messageCode", 1245);
        }
        return answer;
    }

    private JsonObject profilePic(Map<String, String> p, Map<String, List<byte[]>> up, String base) {
        JsonObject user = users.get(p.get("userId"));
        List<byte[]> photos = up.get("menus[]");
        if (user == null || photos == null)
            return status(false, "No user or no photo");
        user.addProperty("profile", store(photos.get(0)));
        return status(true, "Photo updated", "userDetails", userDetails(user, base));
    }

    // ---- places ----

    private JsonObject dashboard(Map<String, String> p, String base) {
        int limit = Integer.parseInt(p.getOrDefault("limit", "4"));
        List<JsonObject> all = placeList(p, base, "", "", "", false);
        List<JsonObject> popular = new ArrayList<>(all);
        popular.sort((a, b) -> Double.compare(Double.parseDouble(str(b, "starts")), Double.parseDouble(str(a, "starts"))));
        List<JsonObject> nearest = placeList(p, base, "", "", "", true);
        JsonArray banner = new JsonArray(), links = new JsonArray();
        for (JsonElement e : banners) {
            banner.add(str(e.getAsJsonObject(), "image"));
            links.add(str(e.getAsJsonObject(), "link"));
        }
        JsonObject answer = status(true, "");
        answer.add("banner", banner);
        answer.add("bannerRestLink", links);
        answer.add("restaurantList", new Gson().toJsonTree(popular.subList(0, Math.min(limit, popular.size()))));
        answer.add("nearest", new Gson().toJsonTree(nearest.subList(0, Math.min(limit, nearest.size()))));
        return answer;
    }

    private JsonObject restaurants(Map<String, String> p, String base) {
        return status(true, "", "restaurantList", new Gson().toJsonTree(placeList(p, base,
                p.getOrDefault("search", ""), p.getOrDefault("stars", ""), p.getOrDefault("cat", ""), true)));
    }

    /**
     * The places matching the filters, each with its rating and, when lat and lng are given, its
     * distance; with byDistance only those within `distance` km, nearest first.
     */
    private List<JsonObject> placeList(Map<String, String> p, String base, String search, String stars, String cat,
                                       boolean byDistance) {
        String lat = p.getOrDefault("lat", ""), lng = p.getOrDefault("lng", "");
        boolean located = !lat.isEmpty() && !lng.isEmpty();
        double within = Double.parseDouble(p.getOrDefault("distance", "").isEmpty() ? "100" : p.get("distance"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject place : places.values()) {
            JsonObject item = place(place, p.getOrDefault("userId", ""), base);
            if (!search.isEmpty() && !str(item, "name").toLowerCase(Locale.US).contains(search.toLowerCase(Locale.US)))
                continue;
            if (!cat.isEmpty() && !cat.equals(str(item, "cat")))
                continue;
            if (!stars.isEmpty() && Double.parseDouble(str(item, "starts")) < Double.parseDouble(stars))
                continue;
            if (located) {
                double km = distance(Double.parseDouble(lat), Double.parseDouble(lng),
                        Double.parseDouble(str(item, "lat")), Double.parseDouble(str(item, "lng")));
                if (byDistance && km > within)
                    continue;
                item.addProperty("distance", String.format(Locale.US, "%.1f", km));
            }
            list.add(item);
        }
        if (byDistance && located)
            list.sort((a, b) -> Double.compare(Double.parseDouble(str(a, "distance")), Double.parseDouble(str(b, "distance"))));
        return list;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * A place as the app reads it: full image URLs, its reviews, per-star counts and average, and
     * alowRating while the user has not rated it yet.
     */
    private JsonObject place(JsonObject stored, String userId, String base) {
        JsonObject item = stored.deepCopy();
        JsonArray images = new JsonArray();
        for (JsonElement e : stored.getAsJsonArray("images"))
            images.add(image(base, e.getAsString()));
        item.add("images", images);
        JsonArray menu = new JsonArray();
        for (JsonElement e : stored.getAsJsonArray("menu")) {
            JsonObject page = e.getAsJsonObject().deepCopy();
            page.addProperty("image", image(base, str(page, "image")));
            menu.add(page);
        }
        item.add("menu", menu);
        JsonArray reviews = new JsonArray();
        int[] counts = new int[6];
        int sum = 0;
        boolean rated = false;
        for (JsonObject rating : ratings) {
            if (!str(rating, "restId").equals(str(stored, "id")))
                continue;
            JsonObject review = rating.deepCopy();
            JsonObject author = users.get(str(rating, "userId"));
            review.addProperty("name", author == null ? "" : str(author, "name"));
            reviews.add(review);
            int rate = Integer.parseInt(str(rating, "rate"));
            counts[rate]++;
            sum += rate;
            rated |= str(rating, "userId").equals(userId);
        }
        JsonArray rateCounts = new JsonArray();
        for (int rate = 1; rate <= 5; rate++) {
            if (counts[rate] == 0)
                continue;
            JsonObject count = new JsonObject();
            count.addProperty("rate", String.valueOf(rate));
            count.addProperty("noRates", String.valueOf(counts[rate]));
            rateCounts.add(count);
        }
        item.add("ratings", reviews);
        item.add("rateCounts", rateCounts);
        item.addProperty("rateCount", String.valueOf(reviews.size()));
        item.addProperty("starts", reviews.size() == 0 ? "0" : String.format(Locale.US, "%.1f", (double) sum / reviews.size()));
        item.addProperty("alowRating", !rated);
        return item;
    }

    private JsonObject details(Map<String, String> p, String base) {
        JsonObject stored = places.get(p.get("restId"));
        if (stored == null)
            return status(false, "No such place");
        return status(true, "", "info", place(stored, p.getOrDefault("userId", ""), base));
    }

    private JsonObject saveFeedback(Map<String, String> p) {
        int rate = (int) Math.ceil(Double.parseDouble(p.getOrDefault("rate", "0")));
        if (!places.containsKey(p.get("restId")) || !users.containsKey(p.get("userId")) || rate < 1 || rate > 5)
            return status(false, "Feedback not saved");
        JsonObject rating = new JsonObject();
        rating.addProperty("restId", p.get("restId"));
        rating.addProperty("userId", p.get("userId"));
        rating.addProperty("rate", String.valueOf(rate));
        rating.addProperty("feedback_text", p.getOrDefault("feedback_text", ""));
        rating.addProperty("date", today());
        ratings.add(rating);
        return status(true, "Thank you for your feedback");
    }

    private JsonObject addPlace(Map<String, String> p, Map<String, List<byte[]>> up) {
        JsonObject user = users.get(p.get("userId"));
        if (user == null || p.getOrDefault("name", "").isEmpty())
            return status(false, "Place not created");
        JsonObject place = new JsonObject();
        place.addProperty("id", String.valueOf(nextId++));
        for (String key : new String[]{"name", "description", "type", "address", "facebook", "lat", "lng", "cat", "moreDetails"})
            place.addProperty(key, p.getOrDefault(key, ""));
        place.addProperty("addedById", str(user, "id"));
        place.addProperty("addedBy", str(user, "name"));
        JsonArray images = new JsonArray();
        for (byte[] photo : up.getOrDefault("rest[]", new ArrayList<>()))
            images.add(store(photo));
        place.add("images", images);
        JsonArray texts = new JsonParser().parse(p.getOrDefault("menu", "[]")).getAsJsonArray();
        JsonArray menu = new JsonArray();
        List<byte[]> pages = up.getOrDefault("menus[]", new ArrayList<>());
        for (int i = 0; i < pages.size(); i++) {
            JsonObject page = new JsonObject();
            page.addProperty("image", store(pages.get(i)));
            page.addProperty("menu", i < texts.size() ? texts.get(i).getAsString() : "");
            menu.add(page);
        }
        place.add("menu", menu);
        places.put(str(place, "id"), place);
        return status(true, "Place created");
    }

    // ---- forum ----

    private JsonArray forumCategories(String userId, boolean followedOnly) {
        JsonArray list = new JsonArray();
        for (JsonElement e : forumCategories) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            boolean followed = categoryFollows.contains(userId + ":" + str(category, "id"));
            category.addProperty("isFollowed", followed ? "1" : "0");
            if (!followedOnly || followed || userId == null || userId.isEmpty())
                list.add(category);
        }
        return list;
    }

    private JsonArray forumPosts(Map<String, String> p, String base) {
        String cat = p.getOrDefault("cat_id", ""), author = p.getOrDefault("user_id", "");
        String text = p.getOrDefault("search_text", "").toLowerCase(Locale.US);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : posts.values()) {
            if ((!cat.isEmpty() && !cat.equals(str(post, "catId"))) || (!author.isEmpty() && !author.equals(str(post, "userId"))))
                continue;
            if (!text.isEmpty() && !(str(post, "title") + " " + str(post, "description")).toLowerCase(Locale.US).contains(text))
                continue;
            list.add(0, post(post, p.getOrDefault("logged_user_id", ""), base));
        }
        return new Gson().toJsonTree(list).getAsJsonArray();
    }

    /**
     * A copy of a stored post or comment with its author's name and image, its like count and
     * whether the logged-in user likes it.
     */
    private JsonObject withAuthorAndLikes(JsonObject stored, Set<String> likes, String loggedUserId, String base) {
        JsonObject item = stored.deepCopy();
        JsonObject author = users.get(str(stored, "userId"));
        item.addProperty("userName", author == null ? "" : str(author, "name"));
        item.addProperty("userImage", author == null ? "" : image(base, str(author, "profile")));
        item.addProperty("likeCount", String.valueOf(count(likes, str(stored, "id"))));
        item.addProperty("isLiked", likes.contains(loggedUserId + ":" + str(stored, "id")) ? "1" : "0");
        return item;
    }

    private JsonObject post(JsonObject stored, String loggedUserId, String base) {
        JsonObject post = withAuthorAndLikes(stored, postLikes, loggedUserId, base);
        JsonArray images = new JsonArray();
        if (stored.has("images"))
            for (JsonElement e : stored.getAsJsonArray("images"))
                images.add(image(base, e.getAsString()));
        post.add("images", images);
        post.addProperty("isVideo", "0");
        int commentCount = 0;
        for (JsonObject comment : comments.values())
            if (str(comment, "postId").equals(str(stored, "id")))
                commentCount++;
        post.addProperty("commentsCount", String.valueOf(commentCount));
        return post;
    }

    private JsonObject addPost(Map<String, String> p, Map<String, List<byte[]>> up) {
        JsonObject user = users.get(p.get("user_id"));
        if (user == null || p.getOrDefault("title", "").isEmpty())
            return status(false, "Post not created");
        JsonObject post = new JsonObject();
        post.addProperty("id", String.valueOf(nextId++));
        post.addProperty("userId", str(user, "id"));
        post.addProperty("catId", p.getOrDefault("cat_id", ""));
        post.addProperty("title", p.get("title"));
        post.addProperty("description", p.getOrDefault("description", ""));
        post.addProperty("date", today());
        JsonArray images = new JsonArray();
        for (byte[] photo : up.getOrDefault("images[]", new ArrayList<>()))
            images.add(store(photo));
        post.add("images", images);
        posts.put(str(post, "id"), post);
        for (String follow : userFollows)
            if (follow.endsWith(":" + str(user, "id")))
                notify(follow.substring(0, follow.indexOf(':')), 4, str(user, "name") + " posted " + p.get("title"), str(post, "id"));
        return status(true, "Post created");
    }

    private JsonObject likePost(Map<String, String> p) {
        JsonObject post = posts.get(p.get("post_id"));
        if (post == null || !users.containsKey(p.get("user_id")))
            return status(false, "No such post");
        JsonObject answer = toggle(postLikes, p.get("user_id") + ":" + p.get("post_id"));
        if (answer.get("status").getAsBoolean() && !p.get("user_id").equals(str(post, "userId")))
            notify(str(post, "userId"), 1, str(users.get(p.get("user_id")), "name") + " liked your post", str(post, "id"));
        return answer;
    }

    private JsonArray postComments(Map<String, String> p, String base) {
        JsonArray list = new JsonArray();
        for (JsonObject comment : comments.values())
            if (str(comment, "postId").equals(p.get("post_id")))
                list.add(comment(comment, p.getOrDefault("logged_user_id", ""), base));
        return list;
    }

    private JsonObject comment(JsonObject stored, String loggedUserId, String base) {
        return withAuthorAndLikes(stored, commentLikes, loggedUserId, base);
    }

    private JsonObject addComment(Map<String, String> p, String base) {
        JsonObject post = posts.get(p.get("post_id"));
        JsonObject user = users.get(p.get("user_id"));
        if (post == null || user == null || p.getOrDefault("comment", "").isEmpty())
            return status(false, "Comment not added");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(nextId++));
        comment.addProperty("postId", str(post, "id"));
        comment.addProperty("userId", str(user, "id"));
        comment.addProperty("comment", p.get("comment"));
        comment.addProperty("date", today());
        comments.put(str(comment, "id"), comment);
        if (!str(user, "id").equals(str(post, "userId")))
            notify(str(post, "userId"), 2, str(user, "name") + " commented on your post", str(post, "id"));
        return status(true, "Comment added", "result", comment(comment, str(user, "id"), base));
    }

    // ---- followers and notifications ----

    private JsonArray followers(Map<String, String> p, String base) {
        String userId = p.getOrDefault("user_id", "");
        JsonArray list = new JsonArray();
        for (String follow : userFollows) {
            if (!follow.endsWith(":" + userId))
                continue;
            JsonObject member = users.get(follow.substring(0, follow.indexOf(':')));
            JsonObject follower = new JsonObject();
            follower.addProperty("userId", str(member, "id"));
            follower.addProperty("name", str(member, "name"));
            follower.addProperty("profile", image(base, str(member, "profile")));
            follower.addProperty("followersCount", String.valueOf(count(userFollows, str(member, "id"))));
            follower.addProperty("isMeFollowed", userFollows.contains(userId + ":" + str(member, "id")) ? 1 : 0);
            list.add(follower);
        }
        return list;
    }

    private JsonObject followUser(Map<String, String> p) {
        String userId = p.get("user_id"), toId = p.get("user_to_id");
        if (!users.containsKey(userId) || !users.containsKey(toId) || userId.equals(toId))
            return status(false, "Can't follow");
        JsonObject answer = toggle(userFollows, userId + ":" + toId);
        if (answer.get("status").getAsBoolean())
            notify(toId, 0, str(users.get(userId), "name") + " follows you", "");
        return answer;
    }

    /**
     * Adds a notification for the user while their setting of that type is on (type 0: always).
     */
    private void notify(String userId, int type, String msg, String postId) {
        JsonObject user = users.get(userId);
        if (user == null || (type > 0 && !"1".equals(str(user, setting(type)))))
            return;
        JsonObject notification = new JsonObject();
        notification.addProperty("id", String.valueOf(nextId++));
        notification.addProperty("userId", userId);
        notification.addProperty("msg", msg);
        notification.addProperty("date", today());
        notification.addProperty("postId", postId);
        notification.addProperty("read", false);
        notifications.add(0, notification);
    }

    private JsonObject notificationList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject notification : notifications)
            if (str(notification, "userId").equals(p.get("userId")))
                list.add(notification);
        return status(true, "", "notifications", list);
    }

    private JsonObject readNotifications(Map<String, String> p) {
        for (JsonObject notification : notifications)
            if (str(notification, "userId").equals(p.get("user_id")))
                notification.addProperty("read", true);
        return status(true, "");
    }

    // ---- helpers ----

    /**
     * Adds the key to the set, or takes it out when it is there; status true when it is now in.
     */
    private static JsonObject toggle(Set<String> set, String key) {
        boolean added = set.add(key);
        if (!added)
            set.remove(key);
        return status(added, added ? "Added" : "Removed");
    }

    private static int count(Set<String> set, String id) {
        int count = 0;
        for (String key : set)
            if (key.endsWith(":" + id))
                count++;
        return count;
    }

    private String store(byte[] data) {
        String name = "upload" + (nextId++) + ".jpg";
        images.put(name, data);
        return name;
    }

    private static String image(String base, String name) {
        return name.isEmpty() ? "" : base + name;
    }

    private Response image(String name) {
        byte[] data = images.get(name);
        InputStream in = data != null ? new ByteArrayInputStream(data) : RestServer.class.getResourceAsStream("images/" + name);
        if (in == null || name.contains("/"))
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no image " + name);
        return newChunkedResponse(Response.Status.OK, name.endsWith(".png") ? "image/png" : "image/jpeg", in);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject status(boolean status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject status(boolean status, String msg, String key, JsonElement value) {
        JsonObject answer = status(status, msg);
        answer.add(key, value);
        return answer;
    }
}
