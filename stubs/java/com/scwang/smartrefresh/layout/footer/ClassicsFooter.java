// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: its API is
// kept and the work is handed on to the served 2.x kernel (io.github.scwang90:refresh-layout-kernel).
package com.scwang.smartrefresh.layout.footer;

/** Only the classic footer's texts are used; the default Chinese texts of the library. */
public final class ClassicsFooter {
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    private ClassicsFooter() {}
}
