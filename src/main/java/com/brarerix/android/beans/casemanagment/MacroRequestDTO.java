/*
 * Carries a macro request made of entity keys, an asset class, macro ids and an extra map. Each
 * fluent method sets one field and returns this, so the calls chain. The plain setters write the
 * same fields, and the two styles can be mixed.
 */
package com.brarerix.android.beans.casemanagment;

import com.brarerix.android.beans.configuration.AssetClass;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MacroRequestDTO {

    private Collection<String> entityKeys;
    private AssetClass assetClass;
    private List<String> macroIds;
    private Map<String, Collection<String>> additional;

    /**
     * All four fields start as null until they are set.
     */
    public MacroRequestDTO() {
    }
    /**
     * For example, new MacroRequestDTO().entityKeys(keys).assetClass(cls) yields a single object
     * with both fields set. Each collection is stored by reference and is not copied.
     */
    public MacroRequestDTO entityKeys(Collection<String> entityKeys) {
        this.entityKeys = entityKeys;
        return this;
    }
    public MacroRequestDTO assetClass(AssetClass assetClass) {
        this.assetClass = assetClass;
        return this;
    }
    public MacroRequestDTO macroIds(List<String> macroIds) {
        this.macroIds = macroIds;
        return this;
    }
    public MacroRequestDTO additional(Map<String, Collection<String>> additional) {
        this.additional = additional;
        return this;
    }
    public Collection<String> getEntityKeys() {
        return this.entityKeys;
    }
    public void setEntityKeys(Collection<String> entityKeys) {
        this.entityKeys = entityKeys;
    }
    public AssetClass getAssetClass() {
        return this.assetClass;
    }
    public void setAssetClass(AssetClass assetClass) {
        this.assetClass = assetClass;
    }
    /**
     * Writes the same field as macroIds(...) but returns nothing, so it cannot be chained.
     */
    public void setMacroIds(List<String> macroIds) {
        this.macroIds = macroIds;
    }
    public Map<String, Collection<String>> getAdditional() {
        return this.additional;
    }
    public void setAdditional(Map<String, Collection<String>> additional) {
        this.additional = additional;
    }

}
