/*
 * This test feeds RecyclerViewScrollListener a fake layout manager whose item count and last
 * visible row it sets directly. It records every page that onLoadMore reports, with a visible
 * threshold of 5. The recorded list is then checked after each simulated scroll: a page is loaded
 * once near the end, a shrinking list loads nothing, and after reset the pages count from 1 again.
 */
package com.brarerix.truffle.core;

import android.support.v7.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewScrollListenerTest {

    /** A list of count rows scrolled so that row last is the last one shown. */
    private static class Rows extends LinearLayoutManager {
        /**
         * The fields are set by scroll() before each onScrolled call, and the two overrides return
         * them as they are.
         */
        int count;
        int last;

        Rows() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int findLastVisibleItemPosition() {
            return last;
        }
    }

    private final Rows rows = new Rows();
    private final List<Integer> pagesLoaded = new ArrayList<>();
    private final RecyclerViewScrollListener listener = new RecyclerViewScrollListener(rows) {
        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            pagesLoaded.add(page);
        }

        @Override
        public int getVisibleThreshold() {
            // With a threshold of 5, a load is due once the last shown row is within 5 rows of the
            // end.
            return 5;
        }
    };

    private void scroll(int count, int last) {
        rows.count = count;
        rows.last = last;
        // A dy of 10 is a downward scroll. The RecyclerView argument is null, and the positions
        // come from rows.
        listener.onScrolled(null, 0, 10);
    }

    @Test
    public void loadsEachPageOnceNearTheEndAndNotWhenTheListShrinks() {
        // Row 5 of 20 is far from the end (5 + 5 < 20), so nothing loads.
        scroll(20, 5);
        assertEquals(Arrays.asList(), pagesLoaded);
        scroll(20, 15);
        scroll(20, 19);
        // Rows 15 and 19 are both within 5 of 20, yet page 1 is recorded only once.
        assertEquals(Arrays.asList(1), pagesLoaded);

        // The count grew to 40 while row 19 is far from the new end, so no page loads.
        scroll(40, 19);
        assertEquals(Arrays.asList(1), pagesLoaded);
        scroll(40, 36);
        scroll(40, 39);
        assertEquals(Arrays.asList(1, 2), pagesLoaded);

        // the loading footer goes with an empty last page
        scroll(39, 38);
        // The count dropped from 40 to 39, and no page loads even though row 38 is near the end.
        assertEquals(Arrays.asList(1, 2), pagesLoaded);

        // a refresh counts pages from the start again
        listener.reset();
        scroll(10, 9);
        scroll(10, 9);
        // After reset, the same scroll twice on 10 rows adds page 1 only once.
        assertEquals(Arrays.asList(1, 2, 1), pagesLoaded);
    }
}
