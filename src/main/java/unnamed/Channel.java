/*
 * Plain serializable data for one episode, filled by ChannelLoadTask.parsePosts and passed between
 * screens as the "channel" intent extra. The fields are public and also have getters and setters.
 */
package unnamed;

import java.io.Serializable;

/** One episode of a series, carrying the id, name and source of its category. */
public class Channel implements Serializable {

    public int id;
    public String title;
    public String description;
    public String imageUrl;
    /**
     * What StreamPlayerActivity plays and what YoutubePlayerActivity hands to its PageLoader.
     */
    public String videoUrl;
    /**
     * Copied from the post's "type" field; empty when that field is missing.
     */
    public String type;
    /**
     * Taken from the category being loaded when there is one, and otherwise from the post's own
     * category fields.
     */
    public int categoryId;
    public String categoryName;
    /**
     * Set to the source the channel was loaded with, not read from the post.
     */
    public ChannelSource source;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ChannelSource getSource() {
        return source;
    }

    public void setSource(ChannelSource source) {
        this.source = source;
    }
}
