package app.cyvazo;

import android.support.annotation.Nullable;
import android.widget.AbsListView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import java.util.List;
import java.util.Queue;

/**
 * Scroll listener that requests up to maxPreload positions past the visible window, in the current
 * scroll direction.
 */
public class ListPreloader<T> implements AbsListView.OnScrollListener {
    private boolean scrollingDown = true;
    private final PreloadSizeProvider<T> preloadSizeProvider;
    private final RequestManager requestManager;
    private final PreloadModelProvider<T> preloadModelProvider;
    private final int maxPreload;
    private int lastFirstVisibleItem;
    private int totalItemCount;
    private int lastStart;
    private int lastEnd;
    private final RequestPool pool;

    public ListPreloader(RequestManager requestManager, PreloadModelProvider<T> preloadModelProvider, PreloadSizeProvider<T> preloadSizeProvider, int maxPreload) {
        this.requestManager = requestManager;
        this.preloadModelProvider = preloadModelProvider;
        this.preloadSizeProvider = preloadSizeProvider;
        this.maxPreload = maxPreload;
        // Targets are recycled round-robin, so after maxPreload + 1 obtains the oldest target is
        // handed out again.
        this.pool = new RequestPool(maxPreload + 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView unusedView, int unusedScrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // An unchanged first item, e.g. only the visible count changed, triggers nothing.
        if(firstVisibleItem > this.lastFirstVisibleItem) {
            // Downward example: first 10, 5 visible, maxPreload 3 gives start 15, end 18, so
            // positions 15 to 17.
            this.preloadInDirection(firstVisibleItem + visibleItemCount, true);
        } else if(firstVisibleItem < this.lastFirstVisibleItem) {
            // Upward: the range ends just before the first visible item, e.g. first 10 with
            // maxPreload 3 gives 9 down to 7.
            this.preloadInDirection(firstVisibleItem, false);
        }

        this.lastFirstVisibleItem = firstVisibleItem;
    }

    private void preloadInDirection(int start, boolean scrollingDown) {
        // A direction change clears pending preloads before the new range is requested.
        if(this.scrollingDown != scrollingDown) {
            this.scrollingDown = scrollingDown;
            this.cancelPreloads();
        }

        int end;
        if(scrollingDown) {
            end = start + this.maxPreload;
        } else {
            end = start - this.maxPreload;
        }

        this.preloadRange(start, end);
    }

    // Only requests positions not already covered by the previous range, clamped to the list size.
    private void preloadRange(int start, int end) {
        int range2Start;
        int range2End;
        if(start < end) {
            // Example: lastEnd 18 and a new range 16 to 19 requests only position 18.
            range2Start = Math.max(this.lastEnd, start);
            range2End = end;
        } else {
            range2Start = end;
            range2End = Math.min(this.lastStart, start);
        }

        // Bounds are clamped to [0, totalItemCount]; a negative end leaves the loop empty.
        range2Start = Math.min(this.totalItemCount, Math.max(0, range2Start));
        range2End = Math.min(this.totalItemCount, range2End);
        int i;
        if(start < end) {
            for(i = range2Start; i < range2End; ++i) {
                this.preloadItems(this.preloadModelProvider.getPreloadItems(i), i, true);
            }
        } else {
            // Walks backward so the items nearest the viewport are requested first when scrolling
            // up.
            for(i = range2End - 1; i >= range2Start; --i) {
                this.preloadItems(this.preloadModelProvider.getPreloadItems(i), i, false);
            }
        }

        // Stores the clamped bounds, so the next overlap check uses what was actually requested.
        this.lastStart = range2Start;
        this.lastEnd = range2End;
    }

    private void preloadItems(List<T> items, int position, boolean fromLeft) {
        int i;
        int end;
        if(fromLeft) {
            end = items.size();

            for(i = 0; i < end; ++i) {
                this.getPreloadSize(items.get(i), position, i);
            }
        } else {
            end = items.size();

            // Reverses the per-item order to match the upward scroll.
            for(i = end - 1; i >= 0; --i) {
                this.getPreloadSize(items.get(i), position, i);
            }
        }

    }

    private void getPreloadSize(T item, int position, int i) {
        int[] dimensions = this.preloadSizeProvider.getPreloadSize(item, position, i);
        // A null size from the provider skips this item.
        if(dimensions != null) {
            RequestBuilder preloadRequestBuilder = this.preloadModelProvider.getPreloadRequestBuilder(item);
            preloadRequestBuilder.into(this.pool.obtain(dimensions[0], dimensions[1]));
        }

    }

    // Clears every pooled target so pending preloads in the old direction are dropped.
    private void cancelPreloads() {
        for(int i = 0; i < this.maxPreload; ++i) {
            // Each obtain rotates the queue, so consecutive calls reach different targets.
            this.requestManager.clear(this.pool.obtain(0, 0));
        }

    }

    private static final class RequestPool {
        private final Queue<ListPreloader.PreloadTarget> pool;

        public RequestPool(int count) {
            this.pool = Util.createQueue(count);

            for(int i = 0; i < count; ++i) {
                this.pool.offer(new ListPreloader.PreloadTarget());
            }

        }

        /**
         * The target stays in the queue after polling; its size is overwritten on every obtain.
         */
        public ListPreloader.PreloadTarget obtain(int width, int height) {
            ListPreloader.PreloadTarget result = this.pool.poll();
            this.pool.offer(result);
            result.width = width;
            result.height = height;
            return result;
        }
    }

    public interface PreloadModelProvider<U> {
        RequestBuilder getPreloadRequestBuilder(U item);

        List<U> getPreloadItems(int position);
    }

    public interface PreloadSizeProvider<T> {
        @Nullable
        int[] getPreloadSize(T item, int adapterPosition, int perItemPosition);
    }

    private static class PreloadTarget extends BaseTarget<Object> {
        int width;
        int height;

        PreloadTarget() {
        }

        @Override
        public void onResourceReady(Object resource, Transition<? super Object> animation) {
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // Reports the size set by the most recent obtain.
            cb.onSizeReady(this.width, this.height);
        }

        @Override
        public void removeCallback(SizeReadyCallback cb) {
        }
    }
}
