package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tracks the layout information of view holders that is needed to run animations.
 */
public class ViewInfoStore {

    /**
     * Pre-layout and post-layout information recorded for each view holder.
     */
    public final ArrayMap<RecyclerView.ViewHolder, InfoRecord> mInfoMap
            = new ArrayMap<RecyclerView.ViewHolder, InfoRecord>();
    /**
     * View holders keyed by their item ids.
     */
    public final LongSparseArray<RecyclerView.ViewHolder> mHolderById = new LongSparseArray<RecyclerView.ViewHolder>();

    /**
     * Clear all recorded information
     */
    public void clear() {
        mInfoMap.clear();
        mHolderById.clear();
    }

    /**
     * Records the pre-layout information of a view holder.
     */
    public void addToPreLayout(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        // Get-or-create keeps at most one record per holder, and flags accumulate with OR across
        // calls. Calling this again overwrites preInfo and leaves the flag set.
        InfoRecord record = mInfoMap.get(viewHolder);
        if (record == null) {
            record = InfoRecord.obtain();
            mInfoMap.put(viewHolder, record);
        }
        record.preInfo = info;
        record.flags |= InfoRecord.FLAG_PRE;
    }

    /**
     * Marks the view holder as appeared and records its pre-layout information.
     */
    public void addToAppearedInPreLayoutHolders(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = mInfoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            mInfoMap.put(holder, record);
        }
        // This sets FLAG_APPEAR without FLAG_PRE, so isInPreLayout returns false for this holder
        // and popFromPreLayout returns null for it.
        record.flags |= InfoRecord.FLAG_APPEAR;
        record.preInfo = info;
    }

    /**
     * Record the ending boundary for an animation. This information will be available on post-layout.
     *
     * @param viewHolder The view for which the information is recorded.
     * @param info       The information about the boundaries of the view.
     */
    public void addToPostLayout(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = mInfoMap.get(viewHolder);
        if (record == null) {
            record = InfoRecord.obtain();
            mInfoMap.put(viewHolder, record);
        }
        record.postInfo = info;
        record.flags |= InfoRecord.FLAG_POST;
    }

    /**
     * Marks the view holder as disappeared.
     */
    public void addToDisappearedInLayout(RecyclerView.ViewHolder holder) {
        // A record created here carries only FLAG_DISAPPEARED, with no pre or post info.
        InfoRecord record = mInfoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            mInfoMap.put(holder, record);
        }
        record.flags |= InfoRecord.FLAG_DISAPPEARED;
    }

    /**
     * Does nothing when the holder has no record. The record is kept even if its flags drop to
     * zero.
     */
    public void removeFromDisappearedInLayout(RecyclerView.ViewHolder holder) {
        InfoRecord record = mInfoMap.get(holder);
        if (record == null) {
            return;
        }
        record.flags &= ~InfoRecord.FLAG_DISAPPEARED;
    }

    /**
     * Runs once per layout pass. Every record is removed and recycled, so the map is empty
     * afterwards. The branch order decides which flags win: appear plus disappear is checked
     * first, then disappeared, and only after those the pre and post cases. A record holding only
     * FLAG_APPEAR matches no branch and is recycled without a callback.
     */
    public void process(ProcessCallback callback) {
        // Walking backward lets removeAt(index) run without shifting entries that have not been
        // visited yet.
        for (int index = mInfoMap.size() - 1; index >= 0; index--) {
            final RecyclerView.ViewHolder viewHolder = mInfoMap.keyAt(index);
            final InfoRecord record = mInfoMap.removeAt(index);
            if ((record.flags & InfoRecord.FLAG_APPEAR_AND_DISAPPEAR) == InfoRecord.FLAG_APPEAR_AND_DISAPPEAR) {
                // Appeared then disappeared.
                callback.processOrphan(viewHolder);
            } else if ((record.flags & InfoRecord.FLAG_DISAPPEARED) != 0) {
                // Marked as disappeared
                if (record.preInfo == null) {
                    // No pre-layout information to animate from.
                    callback.processOrphan(viewHolder);
                } else {
                    // postInfo is null here if the holder was never added to post layout.
                    callback.processDisappeared(viewHolder, record.preInfo, record.postInfo);
                }
            } else if ((record.flags & InfoRecord.FLAG_APPEAR_PRE_AND_POST) == InfoRecord.FLAG_APPEAR_PRE_AND_POST) {
                // Appeared, with pre-layout and post-layout information
                callback.processAppeared(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & InfoRecord.FLAG_PRE_AND_POST) == InfoRecord.FLAG_PRE_AND_POST) {
                // Persistent in both passes. Animate persistence
                callback.processPersistent(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & InfoRecord.FLAG_PRE) != 0) {
                // Was in pre-layout, never been added to post layout
                callback.processDisappeared(viewHolder, record.preInfo, null);
            } else if ((record.flags & InfoRecord.FLAG_POST) != 0) {
                // Was not in pre-layout, been added to post layout
                callback.processAppeared(viewHolder, record.preInfo, record.postInfo);
            }
            // Callbacks receive the info objects, not the record, so the record can be reset and
            // pooled straight after.
            InfoRecord.recycle(record);
        }
    }

    /**
     * Removes a ViewHolder from all internal data structures.
     *
     * @param holder The ViewHolder to be removed.
     */
    public void removeViewHolder(RecyclerView.ViewHolder holder) {
        // A linear scan that removes at most one id entry, the last match by index.
        for (int i = mHolderById.size() - 1; i >= 0; i--) {
            if (holder == mHolderById.valueAt(i)) {
                mHolderById.removeAt(i);
                break;
            }
        }
        final InfoRecord record = mInfoMap.remove(holder);
        if (record != null) {
            InfoRecord.recycle(record);
        }
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popFromPreLayout(RecyclerView.ViewHolder vh) {
        return popFromLayoutStep(vh, InfoRecord.FLAG_PRE);
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popFromPostLayout(RecyclerView.ViewHolder vh) {
        return popFromLayoutStep(vh, InfoRecord.FLAG_POST);
    }

    /**
     * Returns null when the holder has no record or the flag is not set. The flag must be FLAG_PRE
     * or FLAG_POST. Any other value throws only if the record has one of its bits set, and those
     * bits are cleared before the throw.
     */
    public final RecyclerView.ItemAnimator.ItemHolderInfo popFromLayoutStep(RecyclerView.ViewHolder vh, int flag) {
        final int index = mInfoMap.indexOfKey(vh);
        if (index < 0) {
            return null;
        }
        final InfoRecord record = mInfoMap.valueAt(index);
        if (record != null && (record.flags & flag) != 0) {
            record.flags &= ~flag;
            final RecyclerView.ItemAnimator.ItemHolderInfo info;
            if (flag == InfoRecord.FLAG_PRE) {
                info = record.preInfo;
            } else if (flag == InfoRecord.FLAG_POST) {
                info = record.postInfo;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // If neither the pre nor the post flag is left, clear.
            if ((record.flags & InfoRecord.FLAG_PRE_AND_POST) == 0) {
                mInfoMap.removeAt(index);
                InfoRecord.recycle(record);
            }
            return info;
        }
        return null;
    }

    public void putHolderById(long itemId, RecyclerView.ViewHolder holder) {
        mHolderById.put(itemId, holder);
    }

    public RecyclerView.ViewHolder getHolderById(long itemId) {
        return mHolderById.get(itemId);
    }

    public boolean isInPreLayout(RecyclerView.ViewHolder viewHolder) {
        final InfoRecord record = mInfoMap.get(viewHolder);
        return record != null && (record.flags & InfoRecord.FLAG_PRE) != 0;
    }

    public boolean isDisappearing(RecyclerView.ViewHolder viewHolder) {
        final InfoRecord record = mInfoMap.get(viewHolder);
        return record != null && ((record.flags & InfoRecord.FLAG_DISAPPEARED) != 0);
    }

    /**
     * Clears the disappeared flag of the given view holder.
     *
     * @param viewHolder The ViewHolder which is detached.
     */
    public void onViewDetached(RecyclerView.ViewHolder viewHolder) {
        // Only the disappeared flag is cleared. Pre and post info stay recorded.
        removeFromDisappearedInLayout(viewHolder);
    }

    public void clearInfoPool() {
        // Acquires until the pool returns null and discards each record, so later obtain calls
        // allocate new ones.
        InfoRecord.drainPool();
    }

    public interface ProcessCallback {
        void processDisappeared(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info,
                                RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processAppeared(RecyclerView.ViewHolder viewHolder,
                             RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo info);

        void processPersistent(RecyclerView.ViewHolder viewHolder,
                               RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processOrphan(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Flags are bits 1, 2, 4 and 8. FLAG_APPEAR_PRE_AND_POST is 2|4|8 = 14, and
     * FLAG_APPEAR_AND_DISAPPEAR is 2|1 = 3.
     */
    static class InfoRecord {
        // disappear flag: record has the disappearing information attached
        static final int FLAG_DISAPPEARED = 1;
        // appear flag: record has the appearing information attached
        static final int FLAG_APPEAR = 1 << 1;
        static final int FLAG_PRE = 1 << 2;
        static final int FLAG_POST = 1 << 3;
        static final int FLAG_APPEAR_AND_DISAPPEAR = FLAG_APPEAR | FLAG_DISAPPEARED;
        static final int FLAG_PRE_AND_POST = FLAG_PRE | FLAG_POST;
        static final int FLAG_APPEAR_PRE_AND_POST = FLAG_APPEAR | FLAG_PRE | FLAG_POST;
        /**
         * Shared by every store through this static field. obtain falls back to new when the pool
         * yields null.
         */
        public static Pools.Pool<InfoRecord> sPool = new Pools.SimplePool<InfoRecord>(20);
        public int flags;
        public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
        public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

        public InfoRecord() {
        }

        /**
         * Fields are reset so the next obtain never sees stale flags or info. The caller must not
         * use the record after this call.
         */
        public static void recycle(InfoRecord record) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            sPool.release(record);
        }

        public static InfoRecord obtain() {
            InfoRecord record = sPool.acquire();
            return record == null ? new InfoRecord() : record;
        }

        public static void drainPool() {
            //noinspection StatementWithEmptyBody
            while (sPool.acquire() != null) ;
        }
    }

}
