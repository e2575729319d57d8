package com.brarerix.android.beans.paid;

/**
 * Levels of paid entities; the names match AdEntity.entityType and AssetClass. Each carries its
 * display label and the AdEntity class that Gson builds for it.
 */
public enum PaidEntityType implements EnumLabel {
    PAID_INITIATIVE("Paid Initiative", PaidInitiative.class),
    AD_SET("Ad Set", AdSet.class),
    AD_VARIANT("Ad Variant", AdVariant.class);

    private final String label;
    /**
     * The class to build for this level. The bounded type makes the compiler reject any class that
     * does not extend AdEntity.
     */
    private final Class<? extends AdEntity> classType;

    PaidEntityType(String label, Class<? extends AdEntity> classType) {
        this.label = label;
        this.classType = classType;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public Class<? extends AdEntity> getClassType() {
        return classType;
    }
}
