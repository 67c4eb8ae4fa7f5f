package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Small working replacement of the rider backend, which can't be reached from here (JDK
 * HttpServer, state in memory). It answers the paths the app posts to, whatever their host, with
 * JSON computed from the request and its state: "result" "1" or "0", "message", and "data". The
 * rider config is the data file rider-config.json beside it, the delivery catalogue delivery.json.
 * Calls the app makes with a token need "Authorization: Bearer" with one this server issued.
 * What other apps of the platform would do (a driver taking and ending a ride, a parent adding a
 * child) is done through the Java methods addBooking, addCard and addChild.
 * The card gateway is a billing service: it declines every card payment unless a test's own call
 * to letCardGatewayPay(true) lets it pay. Then its pages pay as soon as they are served (the card
 * is saved, the ride paid by JCC) and their forms lead to its success address.
 */
public class RiderServer {

    private static final Set<String> OPEN_PATHS = Set.of("user/configuration", "user/signup", "user/socialsingup", "user/otp", "map-load");

    private final HttpServer http;
    private final Random random = new Random();
    private final JsonObject config = read("rider-config.json");
    private final JsonObject delivery = read("delivery.json");
    private final Map<String, User> tokens = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Booking> bookings = new LinkedHashMap<>();
    private final Map<String, JsonObject> checkouts = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1;
    private boolean cardGatewayPays;

    /** Starts on a free port of this machine's loopback address. */
    public RiderServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Scheme, host and port to put in front of the app's paths. */
    public String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    static class User {
        String id, firstName, lastName, email, phone, countryId, gender, smokerType, allowOtherSmoker, image, signupType;
        double wallet;
        final Map<String, JsonObject> cards = new LinkedHashMap<>();
        final Map<String, JsonObject> children = new LinkedHashMap<>();
        final Map<String, JsonObject> favourites = new LinkedHashMap<>();
    }

    static class Booking {
        String id, status, paymentMethod, pickup, drop, driverId, driverName, vehicle, childId;
        double amount, stars;
        long due;
        boolean paid;
        User user;
        final Map<String, Double> fare = new LinkedHashMap<>();

        /** Adds a part of the fare, rounded to the cent, to the amount. */
        Booking part(String name, double value) {
            fare.put(name, Math.round(value * 100) / 100.0);
            amount = Math.round((amount + fare.get(name)) * 100) / 100.0;
            return this;
        }
    }

    private static JsonObject read(String name) {
        try (InputStream in = RiderServer.class.getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    // ---- what the rest of the platform does

    /** A rider as sign-up makes one; returns the access token. */
    public synchronized String addUser(String firstName, String lastName, String email, String phone, String countryId) {
        User user = new User();
        user.id = "" + nextId++;
        user.firstName = firstName;
        user.lastName = lastName;
        user.email = email;
        user.phone = phone;
        user.countryId = countryId;
        user.signupType = "1";
        user.gender = user.smokerType = user.allowOtherSmoker = "0";
        users.add(user);
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    /** A ride of the rider, as the driver's app leaves it: status 1001 waiting ... 1005 ended. */
    public synchronized String addBooking(String token, String status, String paymentMethod, String driverName, String vehicle,
                                          double pickLat, double pickLng, double dropLat, double dropLng) {
        Booking booking = book(tokens.get(token), status, paymentMethod, address(pickLat, pickLng), address(dropLat, dropLng))
                .part("Base fare", 2.5).part("Distance", 1.2 * km(pickLat, pickLng, dropLat, dropLng));
        booking.driverName = driverName;
        booking.vehicle = vehicle;
        booking.driverId = "D" + Math.abs(driverName.hashCode());
        return booking.id;
    }

    /** A new booking of the rider; its fare is added in parts. */
    synchronized Booking book(User user, String status, String paymentMethod, String pickup, String drop) {
        Booking booking = new Booking();
        booking.id = "" + nextId++;
        booking.user = user;
        booking.status = status;
        booking.paymentMethod = paymentMethod;
        booking.pickup = pickup;
        booking.drop = drop;
        bookings.put(booking.id, booking);
        return booking;
    }

    /** Lets the card gateway pay (off by default): only a test's own call sets it. */
    public synchronized void letCardGatewayPay(boolean pays) {
        cardGatewayPays = pays;
    }

    boolean cardGatewayPays() {
        return cardGatewayPays;
    }

    /** A card saved through the card gateway; returns its id. */
    public synchronized String addCard(String token, String number, String type, String month, String year) {
        return saveCard(tokens.get(token), number, type, month, year);
    }

    String saveCard(User user, String number, String type, String month, String year) {
        JsonObject card = new JsonObject();
        String id = "" + nextId++;
        card.addProperty("card_id", id);
        card.addProperty("card_number", "**** **** **** " + number.substring(number.length() - 4));
        card.addProperty("card_type", type);
        card.addProperty("exp_month", month);
        card.addProperty("exp_year", year);
        user.cards.put(id, card);
        return id;
    }

    /** A child added to the rider's account; returns its id. */
    public synchronized String addChild(String token, String name, String phone, String age) {
        JsonObject child = new JsonObject();
        String id = "" + nextId++;
        child.addProperty("id", id);
        child.addProperty("name", name);
        child.addProperty("phoneNumber", phone);
        child.addProperty("age", age);
        tokens.get(token).children.put(id, child);
        return id;
    }

    public synchronized double walletOf(String token) {
        return tokens.get(token).wallet;
    }

    public synchronized String statusOf(String bookingId) {
        return bookings.get(bookingId).status;
    }

    public synchronized String lastBookingOf(String token) {
        List<Booking> own = bookingsOf(tokens.get(token));
        return own.get(own.size() - 1).id;
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().matches("/images/\\d+\\.jpg")) {
            byte[] image;
            synchronized (this) {
                image = images.get(exchange.getRequestURI().getPath().replaceAll("\\D", ""));
            }
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (image != null) {
                    out.write(image);
                }
            }
            return;
        }
        JsonObject reply;
        try {
            Map<String, String> params = params(exchange);
            String path = exchange.getRequestURI().getPath().replaceFirst("^.*/api/", "").replaceFirst("^/", "");
            synchronized (this) {
                User user = tokens.get(("" + exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", ""));
                reply = user == null && !OPEN_PATHS.contains(path) ? fail("Unauthenticated.") : route(path, params, user);
            }
        } catch (RuntimeException e) {
            reply = fail("" + e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(bytes);
        String body = bytes.toString(StandardCharsets.ISO_8859_1);
        String type = "" + exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new HashMap<>();
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(boundary)) {
                int nameAt = part.indexOf("name=\"");
                int headerEnd = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || headerEnd < 0) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(headerEnd + 4, part.length() - 2);
                // A file keeps its bytes, one char each; text is UTF-8.
                params.put(name, part.substring(0, headerEnd).contains("filename=")
                        ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    static JsonObject ok(String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "1");
        reply.addProperty("message", message);
        if (data != null) {
            reply.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        }
        return reply;
    }

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "0");
        reply.addProperty("message", message);
        return reply;
    }

    static String require(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("The " + name + " field is required.");
        }
        return value.trim();
    }

    private JsonObject route(String path, Map<String, String> p, User user) {
        switch (path) {
            case "user/configuration":
                return ok("Configuration", config);
            case "user/otp":
                String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
                JsonObject otp = new JsonObject();
                otp.addProperty("otp", code);
                // The SMS or mail itself: a device service, shown on this server's console.
                System.out.println("Code for " + require(p, "for") + ": " + code);
                return ok("A code was sent to " + require(p, "for"), otp);
            case "user/signup":
            case "user/socialsingup":
                return signUp(path.equals("user/socialsingup"), p);
            case "user/UserDetail":
                return ok("User details", userDetails(user));
            case "user/logout":
                tokens.values().removeIf(u -> u == user);
                return ok("Logged out", null);
            default:
                return PaymentRoutes.route(this, path, p, user);
        }
    }

    private JsonObject signUp(boolean social, Map<String, String> p) {
        String phone = require(p, "phone");
        String email = social ? p.getOrDefault("email", "") : require(p, "email");
        for (User other : users) {
            if (other.phone.equals(phone)) {
                return fail("The phone has already been taken.");
            }
            if (!email.isEmpty() && email.equalsIgnoreCase(other.email)) {
                return fail("The email has already been taken.");
            }
        }
        if (!social && require(p, "password").length() < 6) {
            return fail("The password must be at least 6 characters.");
        }
        String token = addUser(require(p, "first_name"), p.getOrDefault("last_name", ""), email, phone, require(p, "country_id"));
        User user = tokens.get(token);
        user.gender = p.getOrDefault("user_gender", "0");
        user.smokerType = p.getOrDefault("smoker_type", "0");
        user.allowOtherSmoker = p.getOrDefault("allow_other_smoker", "0");
        user.signupType = social ? "2" : "1";
        if (p.containsKey("profile_image")) {
            images.put(user.id, p.get("profile_image").getBytes(StandardCharsets.ISO_8859_1));
            user.image = baseUrl() + "/images/" + user.id + ".jpg";
        }
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        return ok("Registered successfully", data);
    }

    private JsonObject userDetails(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("id", Integer.parseInt(user.id));
        data.addProperty("first_name", user.firstName);
        data.addProperty("last_name", user.lastName);
        data.addProperty("email", user.email);
        data.addProperty("password", "");
        data.addProperty("UserPhone", user.phone);
        for (JsonElement country : config.getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("id").getAsString().equals(user.countryId)) {
                data.addProperty("phone_code", country.getAsJsonObject().get("phonecode").getAsString());
            }
        }
        data.addProperty("UserProfileImage", user.image);
        data.addProperty("user_gender", Integer.parseInt("" + user.gender));
        data.addProperty("smoker_type", Integer.parseInt("" + user.smokerType));
        data.addProperty("allow_other_smoker", Integer.parseInt("" + user.allowOtherSmoker));
        data.addProperty("UserSignupType", Integer.parseInt(user.signupType));
        data.addProperty("country_id", user.countryId);
        return data;
    }

    // ---- shared by the routes

    JsonObject deliveryCatalogue() {
        return delivery;
    }

    Booking booking(User user, String id) {
        Booking booking = bookings.get(id);
        if (booking == null || booking.user != user) {
            throw new IllegalArgumentException("Booking not found.");
        }
        return booking;
    }

    /** The mean of the stars the driver's rated rides were given, "0.0" before the first. */
    String ratingOf(String driverId) {
        double sum = 0;
        int count = 0;
        for (Booking booking : bookings.values()) {
            if (driverId.equals(booking.driverId) && booking.stars > 0) {
                sum += booking.stars;
                count++;
            }
        }
        return String.format(Locale.ROOT, "%.1f", count == 0 ? 0 : sum / count);
    }

    List<Booking> bookingsOf(User user) {
        List<Booking> own = new ArrayList<>();
        for (Booking booking : bookings.values()) {
            if (booking.user == user) {
                own.add(booking);
            }
        }
        return own;
    }

    synchronized String newId() {
        return "" + nextId++;
    }

    Map<String, JsonObject> checkouts() {
        return checkouts;
    }

    static JsonArray array(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }

    /** An address made from the point itself, as a geocoder of this stand-in. */
    static String address(double lat, double lng) {
        return String.format(Locale.ROOT, "%.4f %s, %.4f %s", Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lng), lng < 0 ? "W" : "E");
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "EUR %.2f", amount);
    }
}
