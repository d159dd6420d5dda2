/*
 * Forms the middle tree level: it inherits GuideBean2's fields and keeps a list of GuideBean2
 * children.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class GuideBean1 extends GuideBean2 {
    List<GuideBean2> children;

    public List<GuideBean2> getChildren() {
        return children;
    }

    public void setChildren(List<GuideBean2> children) {
        this.children = children;
    }
}
