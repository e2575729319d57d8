/*
 * Pairs a widget response DTO with a widget query DTO in one mutable holder;
 * AbstractDetailActivity passes it to DrilldownActivity through shared memory.
 */
package com.brarerix.android.ui.reporting.widget;

import com.brarerix.android.beans.reporting.ReportingWidgetQueryDTO;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;

public class WidgetMetadata {
    private WidgetResponseDTO widgetResponseDTO;
    private ReportingWidgetQueryDTO widgetQueryDTO;

    /**
     * Neither argument is checked, so either field may hold null.
     */
    public WidgetMetadata(WidgetResponseDTO widgetResponseDTO, ReportingWidgetQueryDTO widgetQueryDTO) {
        this.widgetResponseDTO = widgetResponseDTO;
        this.widgetQueryDTO = widgetQueryDTO;
    }

    public WidgetResponseDTO getWidgetResponseDTO() {
        return widgetResponseDTO;
    }

    public void setWidgetResponseDTO(WidgetResponseDTO widgetResponseDTO) {
        this.widgetResponseDTO = widgetResponseDTO;
    }

    public ReportingWidgetQueryDTO getWidgetQueryDTO() {
        return widgetQueryDTO;
    }

    public void setWidgetQueryDTO(ReportingWidgetQueryDTO widgetQueryDTO) {
        this.widgetQueryDTO = widgetQueryDTO;
    }
}
