/*
 * Static helpers that reach an Airbridge object's internal instance through
 * getInstance$airbridge_release, either to record an event with its type and an extra map or to
 * return that instance's lifecycle integration.
 */
package co.ab180.airbridge;

import co.ab180.airbridge.common.Event;
import co.ab180.airbridge.internal.network.model.EventType;

import java.util.Map;

public final class AirbridgeExKt {
    public static final void trackEvent(final Airbridge airbridge, final EventType eventType, final Event event, final Map<String, ? extends Object> map) {
        airbridge.getInstance$airbridge_release().trackEvent(eventType, event, map);
    }

    public static final AirbridgeLifecycleIntegration getLifecycleIntegration(final Airbridge airbridge) {
        return airbridge.getInstance$airbridge_release().getLifecycleIntegration();
    }
}
