// Stand-in for the old pull-to-refresh library's layout type (its package is not served).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
