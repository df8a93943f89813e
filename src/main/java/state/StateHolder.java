/*
 * Declares no members; instances carry only identity.
 */
package state;

public class StateHolder {
}
