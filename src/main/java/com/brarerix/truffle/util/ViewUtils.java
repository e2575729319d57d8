/*
 * Binds text and images to views so that a missing value hides the view instead of leaving it
 * blank, and wraps common UI chores: typed view lookup, toasts, alert and progress dialogs,
 * keyboard hiding and dp-to-pixel conversion. The plain and HTML text setters all end in the
 * four-argument setText, so hiding on empty works the same way for both. Image setters accept
 * either a raw visibility int or a ViewVisibility, which is only mapped to that int. Both toast
 * paths show through the application context, and most message helpers return quietly on a null
 * context.
 */
package com.brarerix.truffle.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerix.truffle.R;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.view.TextStyle;

/**
 * View lookup, text and image binding that hides empty values, toasts and dialogs, keyboard and
 * unit helpers.
 */
public class ViewUtils {

    /**
     * How a view with nothing to show is hidden.
     */
    public enum ViewVisibility {
        /**
         * GONE gives the view's layout space to its siblings, while INVISIBLE keeps the space and
         * only stops drawing.
         */
        GONE(View.GONE), INVISIBLE(View.INVISIBLE);

        /**
         * The View visibility constant handed to setVisibility by the int overloads.
         */
        private final int mVisibility;

        ViewVisibility(int visibility) {
            mVisibility = visibility;
        }

        public int getVisibility() {
            return mVisibility;
        }
    }

    /**
     * Only web and e-mail addresses become links; phone numbers and map addresses are left as
     * plain text.
     */
    private static final int LINK_MASK = Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES;

    // ---- lookup

    public static <T extends View> T findById(int id, Activity activity) {
        // The cast is unchecked, since T is inferred from the caller's assignment, so a wrong type
        // fails with ClassCastException at the caller rather than here; a missing id gives null.
        return (T) activity.findViewById(id);
    }

    public static <T extends View> T findById(int id, View view) {
        return (T) view.findViewById(id);
    }

    public static View getView(int id, View view) {
        return view.findViewById(id);
    }

    public static TextView getTextView(int id, View view) {
        // This and the typed lookups below throw ClassCastException when the id belongs to another
        // widget type, and return null when the id is not found.
        return (TextView) view.findViewById(id);
    }

    public static Button getButton(int id, View view) {
        return (Button) view.findViewById(id);
    }

    public static ImageButton getImageButton(int id, View view) {
        return (ImageButton) view.findViewById(id);
    }

    public static ImageView getImageView(int id, View view) {
        return (ImageView) view.findViewById(id);
    }

    public static ProgressBar getProgressBar(int id, View view) {
        return (ProgressBar) view.findViewById(id);
    }

    public static SprDraweeView getDraweeView(int id, View view) {
        return (SprDraweeView) view.findViewById(id);
    }

    // ---- text

    /**
     * Shows the text, or hides the view with emptyVisibility when the text is empty.
     */
    public static void setText(TextView textView, CharSequence text, int emptyVisibility) {
        // Passes false, so no movement method is set and links in the text cannot be tapped.
        setText(textView, text, emptyVisibility, false);
    }

    /**
     * As setText, and with linksClickable the links in the text can be tapped.
     */
    public static void setText(TextView textView, CharSequence text, int emptyVisibility, boolean linksClickable) {
        // On empty text only the visibility changes, and whatever text the view held before stays
        // in it.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(emptyVisibility);
            return;
        }
        textView.setText(text);
        if (linksClickable) {
            // The movement method is set when linksClickable is true and is never reset otherwise,
            // so a reused view keeps one set by an earlier call.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Setting VISIBLE every time brings back a view that an earlier empty value had hidden.
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the text, or emptyText when the text is empty.
     */
    public static void setText(TextView textView, CharSequence text, String emptyText) {
        // Visibility is not touched here, so a view hidden elsewhere stays hidden.
        textView.setText(TextUtils.isEmpty(text) ? emptyText : text);
    }

    public static void setHtmlText(TextView textView, String html, int emptyVisibility) {
        setHtmlText(textView, html, emptyVisibility, false);
    }

    /**
     * Shows the HTML text, or hides the view with emptyVisibility when it is empty; with
     * linksClickable the links can be tapped.
     */
    public static void setHtmlText(TextView textView, String html, int emptyVisibility, boolean linksClickable) {
        // Empty HTML becomes null so the shared setText takes its hiding branch; otherwise the
        // parsed Spanned is shown.
        setText(textView, TextUtils.isEmpty(html) ? null : htmlString(html), emptyVisibility, linksClickable);
    }

    public static Spanned htmlString(String html) {
        // A null input is parsed as "", so the result is an empty Spanned rather than null.
        return Html.fromHtml(html == null ? "" : html);
    }

    /**
     * The text with its web and e-mail addresses as link spans; null for null text.
     */
    public static SpannableString linkifyText(String text) {
        if (text == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        // Adds link spans only; a TextView still needs a movement method, such as the
        // linksClickable path of setText, for taps to open them.
        Linkify.addLinks(spannableString, LINK_MASK);
        return spannableString;
    }

    public static void linkifyTextView(TextView textView) {
        // Links the text already in the view, so it has to run after the text is set.
        Linkify.addLinks(textView, LINK_MASK);
    }

    /**
     * Sets size (sp), typeface and colour of the style; unset parts (0, null, -1) are left alone.
     */
    public static void applyTextStyle(TextView textView, TextStyle textStyle) {
        if (textStyle.getTextSize() > 0) {
            // Sizes are given in sp, so they follow the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.getTextSize());
        }
        if (textStyle.getTypeface() != null) {
            textView.setTypeface(textStyle.getTypeface());
        }
        // -1 is the int 0xFFFFFFFF, opaque white, so a style cannot apply opaque white through
        // this method.
        if (textStyle.getColor() != -1) {
            textView.setTextColor(textStyle.getColor());
        }
    }

    // ---- visibility

    /**
     * VISIBLE when visible is true, else hiddenVisibility.
     */
    public static void setVisibility(View view, boolean visible, int hiddenVisibility) {
        view.setVisibility(visible ? View.VISIBLE : hiddenVisibility);
    }

    public static void updateVisibility(View view, boolean visible, int hiddenVisibility) {
        // Same result as setVisibility; it only delegates.
        setVisibility(view, visible, hiddenVisibility);
    }

    // ---- images

    /**
     * Loads the URL, or hides the view as emptyVisibility says when the URL is empty.
     */
    public static void setImageUri(SprDraweeView view, String url, ViewVisibility emptyVisibility) {
        // The enum is turned into its View constant, and the int overload does the work.
        setImageUri(view, url, emptyVisibility.getVisibility());
    }

    public static void setImageUri(SprDraweeView view, String url, int emptyVisibility) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(emptyVisibility);
            return;
        }
        view.setImageURI(url);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the drawable, or hides the view when there is no resource id (0 or less).
     */
    public static void setImageUri(SprDraweeView view, int drawableRes, ViewVisibility emptyVisibility) {
        setImageUri(view, drawableRes, emptyVisibility.getVisibility());
    }

    public static void setImageUri(SprDraweeView view, int drawableRes, int emptyVisibility) {
        // Resource ids generated by aapt are positive, so 0 or a negative value stands for no
        // image.
        if (drawableRes <= 0) {
            view.setVisibility(emptyVisibility);
            return;
        }
        view.setImageURI(drawableRes);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the URL with the placeholder shown until it arrives, or only the placeholder when the
     * URL is empty.
     */
    public static void setImageUriWithPlaceholder(SprDraweeView view, String url, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            // With no URL the placeholder is loaded as the image itself instead of being set as a
            // placeholder.
            view.setImageURI(placeholderRes);
        } else {
            // The placeholder is set before the URL so it is in place when loading begins.
            view.setPlaceHolder(placeholderRes);
            view.setImageURI(url);
        }
        // The view is made visible in both branches, because a placeholder always gives it
        // something to show.
        view.setVisibility(View.VISIBLE);
    }

    public static int getUserProfilePlaceholder() {
        return R.drawable.user_profile_placeholder;
    }

    // ---- messages

    public static void showErrorInToast(String message, Context context) {
        // Errors stay up with LENGTH_LONG and successes with LENGTH_SHORT; a null context or an
        // empty message shows nothing.
        showToast(message, context, Toast.LENGTH_LONG);
    }

    public static void showErrorInToast(int messageRes, Context context) {
        // Checks for null before getString, which needs a context to resolve the resource.
        if (context != null) {
            showErrorInToast(context.getString(messageRes), context);
        }
    }

    public static void showSuccessInToast(String message, Context context) {
        showToast(message, context, Toast.LENGTH_SHORT);
    }

    public static void showSuccessInToast(int messageRes, Context context) {
        if (context != null) {
            showSuccessInToast(context.getString(messageRes), context);
        }
    }

    /**
     * Shows the message in an alert with an OK button.
     */
    public static void showError(String message, Context context) {
        // Returns without showing when there is no context or the activity is finishing, since a
        // dialog cannot be attached to an activity on its way out.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // The OK button has a null listener, so tapping it only dismisses the alert.
        new AlertDialog.Builder(context)
                .setTitle(R.string.error_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showError(int messageRes, Context context) {
        if (context != null) {
            showError(context.getString(messageRes), context);
        }
    }

    /**
     * A long toast with the image left of the message.
     */
    public static void showToast(int imageRes, String message, Context context) {
        if (context == null) {
            return;
        }
        // 12dp is used for both padding and icon margin; at density 2.0 this is 24px.
        int padding = dpToPx(context, 12);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(ResourceUtils.getColorFromResources(R.color.black_90, context));
        // With imageRes 0 or below the toast holds only the white text.
        if (imageRes > 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageRes);
            // The icon is a 24dp square, and its right margin keeps it one padding away from the
            // text.
            int size = dpToPx(context, 24);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = padding;
            layout.addView(imageView, params);
        }
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(0xFFFFFFFF);
        layout.addView(textView);
        // A custom view needs a bare Toast with setView; the application context keeps the toast
        // from holding on to an activity.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    private static void showToast(String message, Context context, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    /**
     * Shows an indeterminate progress dialog.
     */
    public static ProgressDialog showDialog(Context context, String title, String message) {
        // true makes the dialog indeterminate; the context is used as given, without the null
        // checks of the toast and alert helpers.
        return ProgressDialog.show(context, title, message, true);
    }

    public static void hideDialog(ProgressDialog dialog) {
        // Accepts null and dialogs that are already dismissed, so callers can call it on any path.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ---- keyboard

    /**
     * Hides the soft keyboard shown for the activity's focused view.
     */
    public static void hideKeyboardFromView(Activity activity) {
        if (activity != null) {
            View focused = activity.getCurrentFocus();
            // When nothing has focus the decor view stands in, because its window token belongs to
            // the same window.
            hideKeyboardFromView(activity, focused != null ? focused : activity.getWindow().getDecorView());
        }
    }

    public static void hideKeyboardFromView(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was shown explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- units

    public static int dpToPx(Context context, int dp) {
        // Multiplies by the display density and rounds, e.g. 12dp at density 2.75 gives 33px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int DipToPixel(float dip) {
        // Uses the system display metrics, so no Context is needed; 1.5 dip at density 2.0 gives
        // 3px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, android.content.res.Resources.getSystem().getDisplayMetrics()));
    }

    public static int getDeviceWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The default display's width in pixels as reported to the activity, read from its window
        // manager.
        return metrics.widthPixels;
    }
}
