package com.supersonic.adapter.events;

/**
 * Reports adapter events; the adapters only hold a reference to it.
 */
public class EventReporter {
}
