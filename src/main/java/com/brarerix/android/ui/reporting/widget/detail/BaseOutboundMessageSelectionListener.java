/*
 * Single-method listener that receives a selected outbound message together with a DrillDownInfo
 * value.
 */
package com.brarerix.android.ui.reporting.widget.detail;

import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.ui.reporting.DrillDownInfo;

public interface BaseOutboundMessageSelectionListener {
    void onBaseOutboundMessageSelected(BaseOutboundMessage selectedPost, DrillDownInfo drillDownInfo);
}
