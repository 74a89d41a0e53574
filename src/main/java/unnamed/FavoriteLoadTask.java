/*
 * Picks the channel list for a LayoutType on the background thread. It reads FAVORITE and HISTORY
 * from FavoriteDb, and it builds every other type from the video files in AdConfig.downloadPath.
 * The base ChannelLoadTask delivers the returned list.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Loads the favorites, the history, or the video files in AdConfig.downloadPath as LOCAL channels.
 * Loading and results reach the listener as for ChannelLoadTask.
 */
public class FavoriteLoadTask extends ChannelLoadTask {

    public final FavoriteDb favoriteDb;
    public final LayoutType layoutType;

    public FavoriteLoadTask(FavoriteDb favoriteDb, CategoryListener<Channel> listener, LayoutType layoutType) {
        super(listener, null, 1);
        this.favoriteDb = favoriteDb;
        this.layoutType = layoutType;
    }

    @Override
    public ArrayList<Channel> doInBackground(Void... voids) {
        // DEFAULT and DOWNLOAD both fall to the default branch, so either one lists the download
        // folder.
        switch (layoutType) {
            case FAVORITE:
                return favoriteDb.getFavorites();
            case HISTORY:
                return favoriteDb.getHistory();
            default:
                return loadDownloads();
        }
    }

    public final ArrayList<Channel> loadDownloads() {
        ArrayList<Channel> channels = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, and the method then
        // returns an empty list.
        File[] files = new File(AdConfig.downloadPath).listFiles();
        if (files == null) {
            return channels;
        }
        // File sorts by its path name, so the channels come out in name order.
        Arrays.sort(files);
        for (File file : files) {
            // Lower-casing the name makes the extension check ignore case, so "Clip.MP4" matches.
            // Directories fail isFile and are skipped.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".mp4") || name.endsWith(".mkv") || name.endsWith(".3gp"))) {
                Channel channel = new Channel();
                channel.setTitle(file.getName());
                channel.setDescription("");
                // The absolute file path serves as the video URL, and only the title, the
                // description, this path and the source are set.
                channel.setVideoUrl(file.getAbsolutePath());
                channel.setSource(ChannelSource.LOCAL);
                channels.add(channel);
            }
        }
        return channels;
    }
}
