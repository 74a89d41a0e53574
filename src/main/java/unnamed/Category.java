/*
 * Plain serializable holder of a series' id, name, image URL and source, so it can travel in
 * intents.
 */
package unnamed;

import java.io.Serializable;

/** One anime series. */
public class Category implements Serializable {

    public int id;
    public String name;
    public String imageUrl;
    /**
     * Chooses the API ChannelLoadTask queries: KAM uses the plain one, any other value the secure
     * one.
     */
    public ChannelSource source;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ChannelSource getSource() {
        return source;
    }

    public void setSource(ChannelSource source) {
        this.source = source;
    }
}
