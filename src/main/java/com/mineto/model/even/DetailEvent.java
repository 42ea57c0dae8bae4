package com.mineto.model.even;

/**
 * Posted after a login that was begun from the product detail screen.
 */
public class DetailEvent {
}
