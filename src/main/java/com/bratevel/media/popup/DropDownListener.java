/*
 * Interface with no methods, held in DropDownPanel.listener.
 */
package com.bratevel.media.popup;

public interface DropDownListener
{
}
