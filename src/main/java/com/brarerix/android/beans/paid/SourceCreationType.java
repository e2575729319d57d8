package com.brarerix.android.beans.paid;

/**
 * Each type carries a label plus two spend-attribution flags; only AUTO_IMPORT has both false, and
 * MANAGED_ON_BRARERIX is the only one differing between them.
 */
public enum SourceCreationType implements EnumLabel {
    IMPORT("Import", true, true),
    AUTO_IMPORT("Auto Import", false, false),
    MANAGED_ON_BRARERIX("Managed On Brarerix", true, false),
    UPDATED_IN_BRARERIX("Updated In Brarerix", true, true),
    BRARERIX("Brarerix", true, true),
    CUSTOM("Custom", true, true);

    private final String label;
    private final boolean isSpentAttributedToBrarerix;
    private final boolean isSpentAttributedToBrarerixAccordingToChannel;

    private SourceCreationType(final String label, final boolean isSpentAttributedToBrarerix,
            final boolean isSpentAttributedToBrarerixAccordingToChannel) {
        this.label = label;
        this.isSpentAttributedToBrarerix = isSpentAttributedToBrarerix;
        this.isSpentAttributedToBrarerixAccordingToChannel = isSpentAttributedToBrarerixAccordingToChannel;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public boolean isSpentAttributedToBrarerix() {
        return isSpentAttributedToBrarerix;
    }

    /**
     * Can be false while isSpentAttributedToBrarerix is true, as for MANAGED_ON_BRARERIX.
     */
    public boolean isSpentAttributedToBrarerixAccordingToChannel() {
        return isSpentAttributedToBrarerixAccordingToChannel;
    }
}
