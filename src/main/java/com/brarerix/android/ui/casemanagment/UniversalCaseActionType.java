/*
 * Lists the actions a user can apply to a case, each with a label taken from string resources. The
 * label is what toString returns, so list widgets that print the constant show the localized text.
 */
package com.brarerix.android.ui.casemanagment;

import com.brarerix.android.R;
import com.brarerix.truffle.util.ResourceUtils;

public enum UniversalCaseActionType {

  /**
   * Labels are read once, when the enum class is first initialized, so they stay fixed for the
   * rest of the process.
   */
  UniversalCaseTypeSubscribe(ResourceUtils.stringFromResource(R.string.subscribe)),
  UniversalCaseTypeUnsubscribe(ResourceUtils.stringFromResource(R.string.unsubscribe)),
  UniversalCaseTypeEdit(ResourceUtils.stringFromResource(R.string.edit)),
  UniversalCaseTypeArchive(ResourceUtils.stringFromResource(R.string.archive)),
  UniversalCaseTypeUnarchive(ResourceUtils.stringFromResource(R.string.unarchive_a)),
  UniversalCaseTypeDelete(ResourceUtils.stringFromResource(R.string.delete)),
  UniversalCaseTypeAddReminder(ResourceUtils.stringFromResource(R.string.add_reminder)),
  UniversalCaseTypeMacros(ResourceUtils.stringFromResource(R.string.macros));

  private String displayName;

  public String getDisplayName() {
    return displayName;
  }

  UniversalCaseActionType(String displayName) {
    this.displayName = displayName;
  }

  @Override public String toString() {
    return getDisplayName();
  }

}
