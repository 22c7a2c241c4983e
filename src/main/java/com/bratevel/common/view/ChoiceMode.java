/*
 * Three selection modes a list can use: none, single or multiple.
 */
package com.bratevel.common.view;

public enum ChoiceMode {
    NONE, SINGLE, MULTIPLE
}
