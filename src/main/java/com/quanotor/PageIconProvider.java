package com.quanotor;

/**
 * A pager adapter whose tabs show icons: the icon of each page.
 */
interface PageIconProvider {
    int getIconResource(int index);
}
