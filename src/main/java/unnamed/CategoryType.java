/*
 * Two constants with no fields or behavior beyond their names.
 */
package unnamed;

/** The API a search runs on: COA is the secure one, KAM the plain one. */
public enum CategoryType {
    COA, KAM
}
