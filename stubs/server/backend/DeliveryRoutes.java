/*
 * Answers the app's map and delivery calls from the server's own catalogue and checkouts, with no
 * maps service behind it: the directions reply joins the given points with straight lines, where a
 * directions service follows the roads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The rider backend replacement's map and delivery calls: see RiderServer. */
final class DeliveryRoutes {

    private DeliveryRoutes() {
    }

    static JsonObject route(RiderServer server, String path, Map<String, String> p, RiderServer.User user) {
        switch (path) {
            case "user/location":
                JsonObject address = new JsonObject();
                address.addProperty("address", RiderServer.address(number(p, "latitude"), number(p, "longitude")));
                return RiderServer.ok("Address", address);
            case "map-load":
                return directions(p);
            case "user/delivery/homescreen":
                return homeScreen(server, p);
            case "user/delivery/vehicleType":
                return carriers(server, p);
            case "user/delivery/checkout":
                return checkout(server, p);
            case "user/delivery/checkout/confirm":
                return confirm(server, p, user);
            default:
                return RiderServer.fail("Unknown path " + path);
        }
    }

    private static double number(Map<String, String> p, String name) {
        return Double.parseDouble(RiderServer.require(p, name));
    }

    /** A directions reply whose route runs from start_point through every way_point to final_point. */
    private static JsonObject directions(Map<String, String> p) {
        List<double[]> points = new ArrayList<>();
        points.add(point(RiderServer.require(p, "start_point")));
        for (String way : p.getOrDefault("way_point", "").split("\\|")) {
            if (!way.trim().isEmpty()) {
                points.add(point(way));
            }
        }
        points.add(point(RiderServer.require(p, "final_point")));
        JsonArray legs = new JsonArray();
        // Builds one leg for each pair of consecutive points, each with a single step and no
        // distance or duration. A directions service instead gives legs of many road steps, each
        // with its distance and duration. With no way_point, start_point to final_point gives one
        // straight leg.
        for (int i = 1; i < points.size(); i++) {
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(points.get(i - 1), points.get(i)));
            JsonObject step = new JsonObject();
            step.add("polyline", polyline);
            JsonArray steps = new JsonArray();
            steps.add(step);
            JsonObject leg = new JsonObject();
            leg.add("steps", steps);
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject reply = new JsonObject();
        reply.add("routes", routes);
        reply.addProperty("status", "OK");
        return reply;
    }

    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** The encoded polyline format: deltas of 1e-5 degrees as zig-zag varints of 5-bit chunks. */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    /** The delivery area of the pickup (a one-degree square) and the packages it takes. */
    private static JsonObject homeScreen(RiderServer server, Map<String, String> p) {
        double lat = number(p, "latitude"), lng = number(p, "longitude");
        if (RiderServer.array(RiderServer.require(p, "dropLocation")).size() == 0) {
            return RiderServer.fail("Please add a drop point.");
        }
        JsonObject area = new JsonObject();
        area.addProperty("id", areaId(lat, lng));
        area.add("packages", server.deliveryCatalogue().get("packages"));
        return RiderServer.ok("Delivery area", area);
    }

    private static int areaId(double lat, double lng) {
        return (int) ((Math.floor(lat) + 90) * 360 + Math.floor(lng) + 180);
    }

    private static JsonObject catalogued(RiderServer server, String list, int id) {
        for (JsonElement entry : server.deliveryCatalogue().getAsJsonArray(list)) {
            if (entry.getAsJsonObject().get("id").getAsInt() == id) {
                return entry.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("Unknown " + list + " " + id + ".");
    }

    /** Load units of the packages: quantity times each package's units. */
    private static int load(RiderServer server, JsonArray packages, String idKey, String qtyKey) {
        int load = 0;
        for (JsonElement entry : packages) {
            JsonObject chosen = entry.getAsJsonObject();
            load += chosen.get(qtyKey).getAsInt() * catalogued(server, "packages", chosen.get(idKey).getAsInt()).get("load").getAsInt();
        }
        return load;
    }

    /** The carriers whose capacity takes the packages, each with its estimate for that load. */
    private static JsonObject carriers(RiderServer server, Map<String, String> p) {
        RiderServer.require(p, "area_id");
        int load = load(server, RiderServer.array(RiderServer.require(p, "packages")), "id", "qty");
        JsonArray fit = new JsonArray();
        for (JsonElement entry : server.deliveryCatalogue().getAsJsonArray("carriers")) {
            JsonObject carrier = entry.getAsJsonObject();
            if (carrier.get("capacity").getAsInt() >= load) {
                JsonObject row = carrier.deepCopy();
                row.addProperty("estimate", "from " + RiderServer.money(carrier.get("base").getAsDouble() + load * carrier.get("per_load").getAsDouble()));
                fit.add(row);
            }
        }
        return fit.size() == 0 ? RiderServer.fail("No carrier takes " + load + " load units.") : RiderServer.ok("Carriers", fit);
    }

    private static JsonObject checkout(RiderServer server, Map<String, String> p) {
        JsonArray drops = RiderServer.array(RiderServer.require(p, "drop_location"));
        if (drops.size() != Integer.parseInt(RiderServer.require(p, "total_drop_location"))) {
            return RiderServer.fail("total_drop_location does not match the drop points.");
        }
        long due = 0;
        if (p.getOrDefault("booking_type", "1").equals("2")) {
            // Read as the app writes them: the date in the device's language, the time as H:m.
            try {
                due = new SimpleDateFormat("dd MMMM yyyy H:m").parse(p.get("later_date") + " " + p.get("later_time")).getTime();
            } catch (ParseException e) {
                return RiderServer.fail("A later booking needs its date and time.");
            }
        }
        JsonObject carrier = catalogued(server, "carriers", Integer.parseInt(RiderServer.require(p, "vehicle_type")));
        JsonArray packages = RiderServer.array(RiderServer.require(p, "package_array"));
        double lat = number(p, "pickup_latitude"), lng = number(p, "pickup_longitude");
        double km = 0;
        List<String> dropNames = new ArrayList<>();
        // Along the route the map draws: the stops in their order, then the drop (the list's first).
        List<JsonElement> route = new ArrayList<>();
        drops.forEach(route::add);
        route.add(route.remove(0));
        for (JsonElement entry : route) {
            JsonObject drop = entry.getAsJsonObject();
            double dLat = drop.get("drop_latitude").getAsDouble(), dLng = drop.get("drop_longitude").getAsDouble();
            km += RiderServer.km(lat, lng, dLat, dLng);
            lat = dLat;
            lng = dLng;
            dropNames.add(drop.get("drop_location").getAsString());
        }
        List<String> packageNames = new ArrayList<>();
        for (JsonElement entry : packages) {
            packageNames.add(entry.getAsJsonObject().get("quantity").getAsInt() + " x " + entry.getAsJsonObject().get("name").getAsString());
        }
        double distance = carrier.get("per_km").getAsDouble() * km;
        double loadPrice = carrier.get("per_load").getAsDouble() * load(server, packages, "id", "quantity");
        double fare = carrier.get("base").getAsDouble() + distance + loadPrice;
        JsonObject data = new JsonObject();
        data.addProperty("id", server.newId());
        data.addProperty("pick_up_location", RiderServer.require(p, "pick_up_locaion"));
        data.addProperty("drop_location", String.join(" → ", dropNames));
        data.addProperty("packages", String.join(", ", packageNames));
        data.addProperty("vehicle_name", carrier.get("name").getAsString()
                + (p.containsKey("later_date") ? " on " + p.get("later_date") + " at " + p.get("later_time") : ""));
        data.addProperty("estimate_bill", RiderServer.money(fare) + String.format(Locale.ROOT, " (%.1f km)", km));
        JsonObject kept = data.deepCopy();
        kept.addProperty("base", carrier.get("base").getAsDouble());
        kept.addProperty("distance", distance);
        kept.addProperty("load", loadPrice);
        kept.addProperty("due", due);
        kept.addProperty("carrier", carrier.get("name").getAsString());
        server.checkouts().put(data.get("id").getAsString(), kept);
        return RiderServer.ok("Checkout ready", data);
    }

    /** Books the checkout with the rider's choices: a booking waiting for a driver (1001), a later one from its time. */
    private static JsonObject confirm(RiderServer server, Map<String, String> p, RiderServer.User user) {
        JsonObject checkout = PaymentRoutes.checkout(server, p);
        String driverId = p.get("driver_id"), childId = p.get("child_id");
        if (driverId != null && !user.favourites.containsKey(driverId)) {
            return RiderServer.fail("The driver is not one of your favourite drivers.");
        }
        if (childId != null && !user.children.containsKey(childId)) {
            return RiderServer.fail("Child not found.");
        }
        RiderServer.Booking booking = server.book(user, "1001", PaymentRoutes.method(p), checkout.get("pick_up_location").getAsString(),
                checkout.get("drop_location").getAsString()).part("Base fare", checkout.get("base").getAsDouble())
                .part("Distance", checkout.get("distance").getAsDouble()).part("Load", checkout.get("load").getAsDouble());
        booking.due = checkout.get("due").getAsLong();
        booking.vehicle = checkout.get("carrier").getAsString();
        booking.childId = childId;
        if (driverId != null) {
            booking.driverId = driverId;
            booking.driverName = user.favourites.get(driverId).get("fullName").getAsString();
        }
        server.checkouts().remove(RiderServer.require(p, "checkout_id"));
        return RiderServer.ok("Booking " + booking.id + " is waiting for a driver.", null);
    }
}
