/*
 * Shows five rows, one per Options value, each with a subtitle read from a shared
 * FoursquareMetadata, and routes taps: the type row and the two text rows go to the host through
 * Callback, while the date rows open a date-time picker in this fragment. Edits land in the
 * metadata object itself, either through SpecialMetadata, the setters the host calls after text
 * input, or the picker result. The list is rebuilt on every resume and after each date change so
 * subtitles follow the metadata.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.foursquare;

import android.os.Bundle;

import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.dialog.DateTimePickerDialogFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.DateUtils;
import com.brarerix.truffle.util.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the parts of a Foursquare special (type, offer, fine print, start and end) and edits them
 * in the shared metadata, the texts through the host's text input and the dates in a picker.
 */
public class FoursquareSpecialFragment extends BaseItemSelectionFragment implements DateTimePickerDialogFragment.Callbacks {

    public static final String ArgFoursquareMetaData = "ArgFoursquareMetaData";

    /**
     * Each constant's display name is its row title, and the constant itself is stored as the
     * row's user info so a tap can tell which row it was.
     */
    public enum Options {
        SPECIAL_TYPE("Special Type"),
        OFFER_DESCRIPTION("Offer Description"),
        FINE_PRINT("Fine Print"),
        START_DATE("Start Date"),
        END_DATE("End Date");

        private String mDisplayName;

        Options(String displayName) {
            mDisplayName = displayName;
        }

        public String getDisplayName() {
            return mDisplayName;
        }
    }

    public interface Callback {
        void onDoneButtonClicked();

        void onSpecialTypeClicked(SpecialMetadata specialMetadata);

        void onOpenTextInput(Options option, String currentText);
    }

    /**
     * The special's type and its count, edited by the special type screen in the metadata itself.
     */
    public static class SpecialMetadata {
        /**
         * Same object as the list's metadata, so the type screen's changes show when this list
         * reloads.
         */
        private final FoursquareMetadata mFoursquareMetadata;

        public SpecialMetadata(FoursquareMetadata foursquareMetadata) {
            mFoursquareMetadata = foursquareMetadata;
        }

        public String getSpecialType() {
            return mFoursquareMetadata.getSpecialType();
        }

        public void setSpecialType(String specialType) {
            mFoursquareMetadata.setSpecialType(specialType);
        }

        public int getCount() {
            // The count shown in the type row's subtitle is the metadata's first special count.
            return mFoursquareMetadata.getSpecialCount1();
        }

        public void setCount(int count) {
            mFoursquareMetadata.setSpecialCount1(count);
        }
    }

    private FoursquareMetadata mFoursquareMetadata;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgFoursquareMetaData)) {
            mFoursquareMetadata = (FoursquareMetadata) getReatinedValue(ArgFoursquareMetaData);
            // A special with no type is treated as a check-in special from the start.
            if (mFoursquareMetadata.getSpecialType() == null) {
                mFoursquareMetadata.setSpecialType(FoursquareMetadata.ADDITIONAL_FOURSQUARE_SPECIAL_TYPE_CHECK_IN);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so the rows show what the sub-screens changed.
        refreshLoader(true);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<>();
        for (Options option : Options.values()) {
            items.add(new ListTitleSubtitleItem(option.getDisplayName(), getSubtitle(option), option));
        }
        return items;
    }

    private String getSubtitle(Options option) {
        switch (option) {
            case SPECIAL_TYPE:
                // Any type other than loyalty is shown as "Check-in"; a loyalty special with count
                // 3 reads "Loyalty (3)".
                String type = FoursquareMetadata.ADDITIONAL_FOURSQUARE_SPECIAL_TYPE_LOYALTY.equals(mFoursquareMetadata.getSpecialType())
                        ? "Loyalty" : "Check-in";
                return type + " (" + mFoursquareMetadata.getSpecialCount1() + ")";
            case OFFER_DESCRIPTION:
                return mFoursquareMetadata.getSpecialUnlockText();
            case FINE_PRINT:
                return mFoursquareMetadata.getSpecialFinePrint();
            case START_DATE:
                return DateUtils.getDateWithTime(mFoursquareMetadata.getStartDate());
            case END_DATE:
                return DateUtils.getDateWithTime(mFoursquareMetadata.getEndDate());
            default:
                return null;
        }
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        // The row's user info is the Options constant set in loadListItemsInBackground.
        Options option = (Options) ((ListTitleSubtitleItem) clickedItem).getUserInfo();
        Callback callback = getCallback(Callback.class);
        switch (option) {
            case SPECIAL_TYPE:
                if (callback != null) {
                    callback.onSpecialTypeClicked(new SpecialMetadata(mFoursquareMetadata));
                }
                break;
            case OFFER_DESCRIPTION:
                if (callback != null) {
                    callback.onOpenTextInput(option, mFoursquareMetadata.getSpecialUnlockText());
                }
                break;
            case FINE_PRINT:
                if (callback != null) {
                    callback.onOpenTextInput(option, mFoursquareMetadata.getSpecialFinePrint());
                }
                break;
            case START_DATE:
            case END_DATE:
                Bundle args = new Bundle();
                // The current date is handed to the picker through shared memory, with the index
                // stored in the arguments.
                long date = option == Options.START_DATE ? mFoursquareMetadata.getStartDate() : mFoursquareMetadata.getEndDate();
                args.putInt(DateTimePickerDialogFragment.ArgDateTimePickerSelectedDate, getSharedMemory().setObject(date));
                // The option's name is the dialog tag, which onDialogDateTimeChanged reads to tell
                // the start date from the end date.
                FragmentUtils.showDialogFragment((BaseActivity) getActivity(), DateTimePickerDialogFragment.class, args,
                        option.name(), this);
                break;
        }
    }

    @Override
    public void onDialogDateTimeChanged(DateTimePickerDialogFragment fragment, Long selectedDate) {
        // Any tag other than START_DATE is taken as the end date.
        if (Options.START_DATE.name().equals(fragment.getTag())) {
            mFoursquareMetadata.setStartDate(selectedDate);
        } else {
            mFoursquareMetadata.setEndDate(selectedDate);
        }
        refreshLoader(true);
    }

    /**
     * Called by the host after text input; the row subtitle changes on the next resume, when the
     * list is rebuilt.
     */
    public void setUnlockText(String unlockText) {
        mFoursquareMetadata.setSpecialUnlockText(unlockText);
    }

    public void setFinePrint(String finePrint) {
        mFoursquareMetadata.setSpecialFinePrint(finePrint);
    }

    @Override
    public void onActionBarItemDoneClicked() {
        Callback callback = getCallback(Callback.class);
        if (callback != null) {
            callback.onDoneButtonClicked();
        }
    }

    @Override
    public boolean isZeroSelectionAllowed() {
        return true;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }
}
