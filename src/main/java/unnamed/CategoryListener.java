/*
 * Callback pair for list loads; the visibility argument is a View constant such as View.VISIBLE or
 * View.GONE.
 */
package unnamed;

import java.util.List;

/**
 * Receives the result of a list load: the loading indicator around it, then the loaded items.
 */
public interface CategoryListener<T> {
    void setLoadingVisibility(int visibility);

    void onChannelsLoaded(List<T> list);
}
