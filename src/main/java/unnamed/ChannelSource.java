/*
 * Three constants; ChannelLoadTask compares a category's source against KAM to choose its API.
 */
package unnamed;

/** Where a channel comes from: a downloaded file, the plain API or the secure API. */
public enum ChannelSource {
    LOCAL, KAM, COA
}
