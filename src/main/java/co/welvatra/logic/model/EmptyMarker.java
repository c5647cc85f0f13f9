/*
 * A final class with no fields or methods, so its instances carry no state.
 */
package co.welvatra.logic.model;

public final class EmptyMarker {}
