package com.gustavofao.materialtabs;

/**
 * Stand-in for the tab library's tab styles (not served): tabs show their page titles as text.
 */
public enum TabType {
    TEXT_ONLY
}
