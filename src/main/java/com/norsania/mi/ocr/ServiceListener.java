package com.norsania.mi.ocr;

/**
 * Told when a push service stops, under the name the services use; its member is in
 * {@link ServiceStopListener}.
 */
public interface ServiceListener extends ServiceStopListener {
}
