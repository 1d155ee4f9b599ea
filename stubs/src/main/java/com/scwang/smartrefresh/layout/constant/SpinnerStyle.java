// Replacement for SmartRefreshLayout 1.0 (com.scwang.smartrefresh): how a header or footer moves while the content is
// pulled (this replacement always translates it together with the content).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
