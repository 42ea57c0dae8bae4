package com.mineto.model.even;

/**
 * Posted when the user's data changed on the server, e.g. after an avatar upload.
 */
public class BaseEvent {
}
