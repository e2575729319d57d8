package com.brarerix.android.beans.configuration;

/**     Typed form of the String field AssetGroup.assetGroupType */

public enum AssetGroupType {

    DYNAMIC,

    DEFINED,

    /**
     * The spelling UNKNWON is what AssetGroup returns; callers must use it as is.
     */
    UNKNWON;

}
