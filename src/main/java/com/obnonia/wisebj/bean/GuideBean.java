/*
 * Forms the top level of a three-level tree: its children are GuideBean1 nodes, which hold
 * GuideBean2 leaves.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class GuideBean extends GuideBean2 {
    List<GuideBean1> children;

    public List<GuideBean1> getChildren() {
        return children;
    }

    public void setChildren(List<GuideBean1> children) {
        this.children = children;
    }
}
