package com.vivo.mobilead.unified.base.view.panel.listener;

import com.vivo.mobilead.model.report.ClickInfo;
import com.vivo.mobilead.unified.base.view.panel.model.ActionInfo;

/** Hears the panel's choice (its action code) and where it was tapped. */
public interface PanelActionListener {
    void onAction(int type, ActionInfo actionInfo, ClickInfo clickInfo);
}
