/*
 * An ad signal handled by a SignalAdapter. SignalAdapter only passes it around, so it has no
 * members yet.
 */
package model;

public class AdSignal {
}
