package push;

import com.calvera.online.retrofit.model.PushServiceProviderId;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The push subscription id the app sends with a token: the same token and provider always give
 * the same id.
 */
public final class PushKeys {
    private PushKeys() {
    }

    public static String buildKey(String token, PushServiceProviderId providerId) {
        String source = providerId.getValue() + ":" + token;
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
