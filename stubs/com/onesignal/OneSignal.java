package com.onesignal;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Plain stand-in for the OneSignal push service (a host service that cannot be reached here): one
 * player id for the install, and the tags sent are kept.
 */
public final class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static final String PLAYER_ID = UUID.randomUUID().toString();
    private static final Map<String, String> TAGS = new HashMap<>();

    private OneSignal() {
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(PLAYER_ID, null);
    }

    public static void sendTag(String key, String value) {
        TAGS.put(key, value);
    }
}
