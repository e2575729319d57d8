package com.brarerix.android.ui.publish.quickpublish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brarerix.android.R;
import com.brarerix.truffle.util.ResourceUtils;

/**
 * Displays a bar at the bottom of the page that allows the user to select a type of formatting she
 * wants to add to her message
 */
public class FormattingBar extends LinearLayout {

    /**
     * An option to apply while formatting a message
     */
    public enum FormattingOption {
        /**
         * The declaration order here sets the left-to-right order of the buttons in the bar.
         */
        Bold(R.drawable.toolbar_format_bold),
        Italic(R.drawable.toolbar_format_italic),
        Underline(R.drawable.toolbar_format_underline),
        Strikethrough(R.drawable.toolbar_format_strikethrough),
        Link(R.drawable.toolbar_format_link),
        Quote(R.drawable.toolbar_format_quote),
        More(R.drawable.toolbar_format_more),
        Toggle(R.drawable.collapse_keyboard);

        /**
         * Integer denoting the resource id of the icon representing this option
         */
        private int mIconResourceId;

        private FormattingOption(int iconResourceId) {
            mIconResourceId = iconResourceId;
        }

        public int getIconResourceId() {
            return mIconResourceId;
        }
    }

    public static interface Callbacks {

        /**
         * Invoked when the user selects a formatting option
         *
         * @param formattingOption The formatting selected by the user
         */
        void onFormattingOptionsSelected(FormattingOption formattingOption);
    }

    private Callbacks mCallbacks;

    public FormattingBar(Context context) {
        super(context);
        init();
    }

    public FormattingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Initialize dimensions
        int color = ResourceUtils.getColorFromResources(R.color.light_gray, getContext());
        // Integer division runs before the conversion to float. With 8 options each weight is 12,
        // not 12.5. Equal weights still divide the width equally.
        float weight = 100 / FormattingOption.values().length;

        // Configure this Layout
        setOrientation(HORIZONTAL);
        setBackgroundColor(color);

        // Create a button for each option
        for (final FormattingOption option : FormattingOption.values()) {
            // A zero width combined with a weight gives each button an equal share of the bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight);
            ImageButton imageButton = new ImageButton(getContext());
            imageButton.setImageResource(option.getIconResourceId());
            imageButton.setOnClickListener(getOnClickListener(option));
            imageButton.setBackgroundResource(R.drawable.borderless_button_background);

            addView(imageButton, params);
        }
    }

    public Callbacks getCallbacks() {
        return mCallbacks;
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    private View.OnClickListener getOnClickListener(final FormattingOption option) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no callbacks are set.
                if (mCallbacks != null) {
                    mCallbacks.onFormattingOptionsSelected(option);
                }
            }
        };
    }
}
