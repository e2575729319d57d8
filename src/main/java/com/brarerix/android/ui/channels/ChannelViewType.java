/*
 * Defines the fixed set of message channel views offered on the channels screen. Each constant
 * supplies a localized name, a localized description and a drawable id. ChannelsListViewFragment
 * turns constants into list rows, and ChannelsListViewActivity switches on the tapped constant to
 * pick which message list to open.
 */
package com.brarerix.android.ui.channels;

import com.brarerix.android.R;
import com.brarerix.truffle.util.ResourceUtils;

/**
 * Each constant overrides all three getters in its own body. The enum-level methods at the bottom
 * are only a fallback for a constant that does not.
 */
public enum ChannelViewType {

    /**
     * The name and description come from two separate string resources, looked up through
     * ResourceUtils on every call. The image is returned as a drawable resource id, not a resolved
     * Drawable.
     */
    Inbox {
        @Override
        public String getName() {
            return ResourceUtils.stringFromResource(R.string.Inbox);
        }

        @Override
        public String getDescription() {
            return ResourceUtils.stringFromResource(R.string.Inbox_Messages);
        }

        @Override
        public int getImageResource() {
            return R.drawable.channel_inbox;
        }
    },
    Sent {
        @Override
        public String getName() {
            return ResourceUtils.stringFromResource(R.string.Sent);
        }

        @Override
        public String getDescription() {
            return ResourceUtils.stringFromResource(R.string.Sent_Messages);
        }

        @Override
        public int getImageResource() {
            return R.drawable.channel_sent;
        }
    },
    Drafts {
        @Override
        public String getName() {
            return ResourceUtils.stringFromResource(R.string.Drafts);
        }

        @Override
        public String getDescription() {
            return ResourceUtils.stringFromResource(R.string.Saved_Drafts);
        }

        @Override
        public int getImageResource() {
            return R.drawable.channel_draft;
        }
    },
    Scheduled {
        @Override
        public String getName() {
            return ResourceUtils.stringFromResource(R.string.Scheduled);
        }

        @Override
        public String getDescription() {
            return ResourceUtils.stringFromResource(R.string.Scheduled_Messages);
        }

        @Override
        public int getImageResource() {
            return R.drawable.channel_schedule;
        }
    },
    Spam {
        @Override
        public String getName() {
            return ResourceUtils.stringFromResource(R.string.Spam);
        }

        @Override
        public String getDescription() {
            return ResourceUtils.stringFromResource(R.string.Spam_Messages);
        }

        @Override
        public int getImageResource() {
            return R.drawable.channel_spam;
        }
    },
    Archived {

        @Override
        public String getName() {
            return ResourceUtils.stringFromResource(R.string.Archived);
        }

        @Override
        public String getDescription() {
            return ResourceUtils.stringFromResource(R.string.Archived_Messages);
        }

        @Override
        public int getImageResource() {
            return R.drawable.channel_archive;
        }
    },
    Favorites {
        @Override
        public String getName() {
            return ResourceUtils.stringFromResource(R.string.Favorites);
        }

        @Override
        public String getDescription() {
            return ResourceUtils.stringFromResource(R.string.Favorite_Messages);
        }

        @Override
        public int getImageResource() {
            return R.drawable.channel_favorite;
        }
    },
    /**
     * ChannelsListViewFragment never adds a TimeLine row, and the activity's switch has no case
     * for it. A TimeLine row, if one were shown, would therefore open nothing.
     */
    TimeLine {
        @Override
        public String getName() {
            return ResourceUtils.stringFromResource(R.string.Timeline);
        }

        @Override
        public String getDescription() {
            return ResourceUtils.stringFromResource(R.string.Twitter_TimeLine);
        }

        @Override
        public int getImageResource() {
            return R.drawable.channel_timeline;
        }
    };

    /**
     * These defaults return null and 0. Every constant declared above overrides them, so they are
     * reached only by a constant added without its own overrides. Callers would then get no text
     * and a zero drawable id.
     */
    public String getName() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public int getImageResource() {
        return 0;
    }

}
