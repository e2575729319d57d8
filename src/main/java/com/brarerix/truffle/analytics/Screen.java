/*
 * Holds the current screen position as up to three tags (module, then level, then info) plus the
 * most recent action. Setting a higher segment clears those below it, so a level set before its
 * module is lost once the module is set. The action is kept across these changes. getPath and
 * getLastActionDetails turn the held tags into colon-joined text.
 */
package com.brarerix.truffle.analytics;

import com.brarerix.truffle.bean.Tag;

public class Screen {

    private Module mScreenModule;
    private Level mScreenLevel;
    private ScreenInfo msScreenInfo;
    private Action mLastAction;

    public void setModule(Module screenModule) {
        this.mScreenModule = screenModule;
        mScreenLevel = null;
        msScreenInfo = null;
    }

    public void setLevel(Level screenLevel) {
        this.mScreenLevel = screenLevel;
        msScreenInfo = null;
    }

    public void setScreenInfo(ScreenInfo screenInfo){
        msScreenInfo=screenInfo;
    }

    public void setAction(Action action) {
        this.mLastAction = action;
    }

    /**
     * Null segments are skipped: module "Home" and info "Detail" with no level give "Home:Detail".
     * Without a module, the text starts with a colon.
     */
    public String getPath(){
        StringBuilder sb=new StringBuilder();
        if(mScreenModule!=null){
            sb.append(Tag.Utils.getTag(mScreenModule));
        }
        if (mScreenLevel != null) {
            sb.append(":")
                    .append(Tag.Utils.getTag(mScreenLevel));
        }
        if(msScreenInfo!=null){
            sb.append(":")
                    .append(Tag.Utils.getTag(msScreenInfo));
        }
        return sb.toString();
    }

    /**
     * Same path with the last action appended, e.g. "Home:Detail:Share".
     */
    public String getLastActionDetails() {
        StringBuilder sb = new StringBuilder(getPath());
        if (mLastAction != null) {
            sb.append(":")
                    .append(Tag.Utils.getTag(mLastAction));
        }
        return sb.toString();
    }

    public Module getScreenModule() {
        return mScreenModule;
    }
}
