package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the Fabric SDK (a crash and analytics service that no registry serves): it keeps the
 * kits that it is started with and logs them, and sends nothing anywhere.
 */
public class Fabric {
    private static Fabric singleton;
    private final Object[] kits;

    private Fabric(Object[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Fabric fabric) {
        singleton = fabric;
        Log.i("Fabric", "started with " + Arrays.toString(fabric.kits));
        return fabric;
    }

    /**
     * The kit of that type that Fabric was started with, or null.
     */
    public static <T> T getKit(Class<T> type) {
        if (singleton != null) {
            for (Object kit : singleton.kits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }

    public static class Builder {
        private Object[] kits = new Object[0];

        /**
         * The context is dropped; Fabric's builder rejects null.
         */
        public Builder(Context context) {
        }

        public Builder kits(Object... kits) {
            this.kits = kits;
            return this;
        }

        /**
         * Ignored in this stub, whereas Fabric uses it to turn on debug logging.
         */
        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric(kits);
        }
    }
}
