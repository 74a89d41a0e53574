/*
 * FavoriteLoadTask and UserFragment branch on these values, and FavoriteLoadTask treats any value
 * other than FAVORITE or HISTORY as the downloads folder.
 */
package unnamed;

/** Which list a channel screen shows. */
public enum LayoutType {
    DEFAULT, FAVORITE, HISTORY, DOWNLOAD
}
