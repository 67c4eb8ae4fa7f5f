/*
 * Settles payments without moving any money: every card outcome comes from
 * server.cardGatewayPays(), never from a card. A wallet top-up only raises the kept balance, and
 * user/card/make-payment records nothing.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The rider backend replacement's cards, wallet, payments, receipts and bookings: see RiderServer. */
final class PaymentRoutes {
    private static final String JCC_SUCCESS = "https://payments.example/api/jcc/success";
    private static final String JCC_DECLINED = "https://payments.example/api/jcc/declined";
    private static final String DECLINED = "The card gateway declined the payment.";
    private static final String[] METHODS = {"", "CASH", "WALLET", "CARD", "JCC", "ONLINE"};

    private PaymentRoutes() {
    }

    static JsonObject route(RiderServer server, String path, Map<String, String> p, RiderServer.User user) {
        switch (path) {
            case "user/cards":
                return ok("Cards", list(user.cards));
            case "user/card/delete":
                return user.cards.remove(p.get("card_id")) == null ? fail("Card not found.") : ok("Card deleted.", null);
            case "user/card/make-payment":
                if (!user.cards.containsKey(p.get("card_id"))) {
                    return fail("Card not found.");
                }
                if (!server.cardGatewayPays()) {
                    return fail(DECLINED);
                }
                return ok("Paid " + RiderServer.money(amount(p)) + " with card " + user.cards.get(p.get("card_id")).get("card_number").getAsString(), null);
            case "user/wallet/addMoney":
                user.wallet += amount(p);
                return ok(RiderServer.money(amount(p)) + " added, wallet " + RiderServer.money(user.wallet), null);
            case "user/payment-option":
                return paymentOptions(server, p, user);
            case "user/booking/change-payment":
                server.booking(user, RiderServer.require(p, "booking_id")).paymentMethod = method(p);
                return ok("Payment method changed to " + method(p), null);
            case "user/checkout/payment-option":
                checkout(server, p).addProperty("payment_method", method(p));
                return ok("Payment method set to " + method(p), null);
            case "user/jcc/save/card":
                JsonObject savePage = ok("Card page", page(server, "Save a card: " + RiderServer.money(amount(p)) + " is held to check it.", "save"));
                if (server.cardGatewayPays()) {
                    // When the gateway accepts, a card is saved as soon as the page is asked for,
                    // before its form is sent. It is not the card typed there: its number is a 4
                    // followed by the new id padded to 15 digits (id 12 gives 4000000000000012),
                    // marked VISA, and it expires three years from this month.
                    YearMonth expiry = YearMonth.now().plusYears(3);
                    String id = server.newId();
                    server.saveCard(user, String.format(Locale.ROOT, "4%015d", Long.parseLong(id)), "VISA",
                            String.format(Locale.ROOT, "%02d", expiry.getMonthValue()), "" + expiry.getYear());
                }
                return savePage;
            case "user/jcc":
                RiderServer.Booking paying = server.booking(user, RiderServer.require(p, "booking_id"));
                // The booking is marked paid by card when the page is asked for, not when its form
                // is sent. An already paid booking keeps its method.
                if (server.cardGatewayPays() && !paying.paid) {
                    paying.paymentMethod = "JCC";
                    paying.paid = true;
                }
                return ok("Card page", page(server, "Pay " + RiderServer.money(paying.amount) + " for ride " + paying.id + ".", paying.id));
            case "user/receipt":
                return ok("Receipt", receipt(server, server.booking(user, RiderServer.require(p, "booking_id")), user));
            case "user/booking/make-payment":
                return makePayment(server, server.booking(user, RiderServer.require(p, "booking_id")), p, user);
            case "user/booking/rating":
                RiderServer.Booking rated = server.booking(user, RiderServer.require(p, "booking_id"));
                double stars = Double.parseDouble(RiderServer.require(p, "rating"));
                if (stars < 1 || stars > 5) {
                    return fail("The rating must be between 1 and 5.");
                }
                rated.stars = stars;
                return ok("Thank you for rating " + rated.driverName + ".", null);
            case "user/favourite-driver/add":
                RiderServer.Booking ride = server.booking(user, RiderServer.require(p, "booking_id"));
                if (user.favourites.containsKey(ride.driverId)) {
                    return fail(ride.driverName + " is already a favourite driver.");
                }
                JsonObject driver = new JsonObject();
                driver.addProperty("driver_id", ride.driverId);
                driver.addProperty("fullName", ride.driverName);
                driver.addProperty("phoneNumber", "+351 9" + ride.driverId.substring(1, Math.min(9, ride.driverId.length())));
                driver.addProperty("profile_image", "");
                user.favourites.put(ride.driverId, driver);
                return ok(ride.driverName + " added to your favourite drivers.", null);
            case "user/checkout/favourite-drivers":
                checkout(server, p);
                if (user.favourites.isEmpty()) {
                    return fail("No favourite drivers.");
                }
                JsonArray favourites = new JsonArray();
                for (JsonObject favourite : user.favourites.values()) {
                    JsonObject row = favourite.deepCopy();
                    row.addProperty("rating", server.ratingOf(favourite.get("driver_id").getAsString()));
                    favourites.add(row);
                }
                return ok("Favourite drivers", favourites);
            case "user/child/list":
                checkout(server, p);
                return ok("Children", list(user.children));
            case "user/child/delete":
                return user.children.remove(p.get("child_id")) == null ? fail("Child not found.") : ok("Child deleted.", null);
            case "user/booking/active":
                JsonArray active = new JsonArray();
                for (RiderServer.Booking booking : server.bookingsOf(user)) {
                    if (booking.status.compareTo("1001") >= 0 && booking.status.compareTo("1005") <= 0 && !(booking.paid && booking.stars > 0)
                            && booking.due <= System.currentTimeMillis()) {
                        JsonObject row = new JsonObject();
                        row.addProperty("id", booking.id);
                        row.addProperty("booking_status", booking.status);
                        active.add(row);
                    }
                }
                return active.size() == 0 ? fail("No active booking.") : ok("Active bookings", active);
            case "user/booking/autocancel":
                RiderServer.Booking waiting = server.booking(user, RiderServer.require(p, "booking_id"));
                if (waiting.status.equals("1001")) {
                    waiting.status = "1016";
                }
                JsonObject state = new JsonObject();
                state.addProperty("booking_id", waiting.id);
                state.addProperty("booking_status", waiting.status);
                return ok(waiting.status.equals("1016") ? "No driver accepted: the booking is cancelled." : "A driver accepted the booking.", state);
            default:
                return DeliveryRoutes.route(server, path, p, user);
        }
    }

    private static JsonObject ok(String message, Object data) {
        return RiderServer.ok(message, data);
    }

    private static JsonObject fail(String message) {
        return RiderServer.fail(message);
    }

    private static JsonArray list(Map<String, JsonObject> rows) {
        JsonArray list = new JsonArray();
        rows.values().forEach(list::add);
        return list;
    }

    private static double amount(Map<String, String> p) {
        double amount = Double.parseDouble(RiderServer.require(p, "amount"));
        if (amount <= 0) {
            throw new IllegalArgumentException("The amount must be more than 0.");
        }
        return amount;
    }

    static String method(Map<String, String> p) {
        int id = Integer.parseInt(RiderServer.require(p, "payment_method_id"));
        if (id < 1 || id >= METHODS.length) {
            throw new IllegalArgumentException("Unknown payment method.");
        }
        return METHODS[id];
    }

    static JsonObject checkout(RiderServer server, Map<String, String> p) {
        JsonObject checkout = server.checkouts().get(RiderServer.require(p, "checkout_id"));
        if (checkout == null) {
            throw new IllegalArgumentException("Checkout not found.");
        }
        return checkout;
    }

    private static JsonObject paymentOptions(RiderServer server, Map<String, String> p, RiderServer.User user) {
        if (p.containsKey("booking_id")) {
            server.booking(user, RiderServer.require(p, "booking_id"));
        } else {
            checkout(server, p);
        }
        JsonArray options = new JsonArray();
        for (int id = 1; id <= 3; id++) {
            JsonObject option = new JsonObject();
            option.addProperty("id", id);
            option.addProperty("name", METHODS[id].equals("CARD") && user.cards.isEmpty() ? "CARD (none saved)" : METHODS[id]);
            options.add(option);
        }
        JsonObject reply = ok("Payment options", options);
        reply.addProperty("credit_button", true);
        reply.addProperty("wallet_button", true);
        return reply;
    }

    /** The card gateway's page: a form that goes to its success address, or to its decline one. */
    private static String page(RiderServer server, String what, String reference) {
        // The form's target is fixed when the page is built, so the card number typed into it
        // never changes the outcome.
        return "<html><body><p>" + what + "</p><form method=\"get\" action=\"" + (server.cardGatewayPays() ? JCC_SUCCESS : JCC_DECLINED) + "\">"
                + "<input type=\"hidden\" name=\"reference\" value=\"" + reference + "\"/>"
                + "<input name=\"card_number\" placeholder=\"Card number\"/><button type=\"submit\">Pay</button></form></body></html>";
    }

    private static JsonObject receipt(RiderServer server, RiderServer.Booking booking, RiderServer.User user) {
        JsonObject data = new JsonObject();
        JsonObject ride = new JsonObject();
        ride.addProperty("value_text", RiderServer.money(booking.amount));
        ride.addProperty("pick_location", booking.pickup);
        ride.addProperty("drop_location", booking.drop);
        JsonArray bill = new JsonArray();
        List<String[]> lines = new ArrayList<>();
        booking.fare.forEach((name, value) -> lines.add(new String[]{name, RiderServer.money(value)}));
        lines.add(new String[]{"Payment", booking.paid ? "Paid by " + booking.paymentMethod : "Pending"});
        for (String[] line : lines) {
            JsonObject row = new JsonObject();
            row.addProperty("name", line[0]);
            row.addProperty("value", line[1]);
            bill.add(row);
        }
        ride.add("bill_details", bill);
        data.add("holder_ride_info", ride);
        JsonObject driver = new JsonObject();
        driver.addProperty("booking_id", booking.id);
        driver.addProperty("driver_id", booking.driverId);
        driver.addProperty("driver_name", booking.driverName);
        driver.addProperty("driver_image", "");
        driver.addProperty("rating", server.ratingOf(booking.driverId));
        data.add("holder_driver_favourite", holder(!user.favourites.containsKey(booking.driverId), driver));
        data.add("holder_driver_rating", holder(booking.paid && booking.stars == 0, driver));
        JsonObject vehicle = holder(booking.paid && booking.stars == 0, null);
        vehicle.addProperty("vehicle_name", booking.vehicle);
        vehicle.addProperty("vehicle_number", "AA-" + booking.driverId.substring(1, Math.min(5, booking.driverId.length())));
        data.add("holder_driver_vehicle_rating", vehicle);
        data.add("holder_bottom_button", bottomButton(booking, user));
        return data;
    }

    private static JsonObject holder(boolean visible, JsonObject driver) {
        JsonObject holder = new JsonObject();
        holder.addProperty("visibility", visible);
        if (driver != null) {
            holder.add("driver_data", driver);
        }
        return holder;
    }

    /** What the rider can do next: wait for the fare, choose or make the payment, or finish. */
    private static JsonObject bottomButton(RiderServer.Booking booking, RiderServer.User user) {
        String action;
        if (!booking.status.equals("1005")) {
            action = "NO";
        } else if (booking.paid) {
            action = "FINISH";
        } else if (booking.paymentMethod == null) {
            action = "SELECT_PAYMENT";
        } else if (booking.paymentMethod.equals("JCC") || booking.paymentMethod.equals("ONLINE")) {
            action = booking.paymentMethod.equals("JCC") ? "JCC" : "OPEN_PAYMENT_DIALOG";
        } else {
            action = "MAKE_PAYMENT";
        }
        JsonObject button = new JsonObject();
        button.addProperty("action", action);
        button.addProperty("text", action.equals("NO") ? "Waiting for the fare" : action.equals("FINISH") ? "Done"
                : "Pay " + RiderServer.money(booking.amount));
        button.addProperty("text_color", "FFFFFF");
        button.addProperty("bottom_button_color", action.equals("FINISH") ? "2E9E5B" : action.equals("NO") ? "6B7280" : "1E3A8A");
        int methodId = booking.paymentMethod == null ? 0 : java.util.Arrays.asList(METHODS).indexOf(booking.paymentMethod);
        button.addProperty("payment_method_id", methodId);
        String firstCard = user.cards.isEmpty() ? "" : user.cards.keySet().iterator().next();
        button.addProperty("card_id", firstCard);
        JsonArray options = new JsonArray();
        for (int id = 1; id <= 3; id++) {
            if (id == 3 && user.cards.isEmpty()) {
                continue;
            }
            JsonObject option = new JsonObject();
            option.addProperty("id", id);
            option.addProperty("name", id == 3 ? "CARD " + user.cards.get(firstCard).get("card_number").getAsString() : METHODS[id]);
            option.addProperty("card_id", id == 3 ? firstCard : "");
            options.add(option);
        }
        button.add("payment_data", options);
        return button;
    }

    private static JsonObject makePayment(RiderServer server, RiderServer.Booking booking, Map<String, String> p, RiderServer.User user) {
        if (booking.paid) {
            return fail("The ride is already paid.");
        }
        String method = method(p);
        if (method.equals("WALLET")) {
            if (user.wallet < booking.amount) {
                return fail("Not enough money in the wallet: " + RiderServer.money(user.wallet) + ".");
            }
            user.wallet -= booking.amount;
        } else if (method.equals("CARD") && !user.cards.containsKey(p.get("card_id"))) {
            return fail("Card not found.");
        } else if (method.equals("CARD") && !server.cardGatewayPays()) {
            return fail(DECLINED);
        }
        booking.paymentMethod = method;
        booking.paid = true;
        return ok("Paid " + RiderServer.money(booking.amount) + " by " + method + ".", null);
    }
}
