/*
 * Parameters for SignalAdapter.sendSignal. SignalAdapter only passes them around, so there are no
 * members yet.
 */
package params;

public class SignalParams {
}
