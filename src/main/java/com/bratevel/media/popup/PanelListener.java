/*
 * Interface with no methods, held in PopupPanel.panelListener.
 */
package com.bratevel.media.popup;

public interface PanelListener
{
}
