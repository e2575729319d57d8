package com.brarerix.android.beans.wordpress;

import java.io.Serializable;

/**
 * A WordPress category a post may be filed under.
 */
public class Category implements Serializable {

    /**
     * The only field. It stays null until filled, as there is no setter.
     */
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

}
