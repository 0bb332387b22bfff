/*
 * Holds a fork in the route: the current link, the candidate next-section actions and the index of
 * the default action. The getters and setters pass references straight through, and the fields are
 * also public.
 */
package com.amap.sctx.driver.routeintersection;

import java.util.List;

/**
 * 路口对象
 */
public class RouteIntersectionInfo {
    public int defActionIdx;//路口默认位置
    /**
     * Returned by getNextActions as the same list object, not a copy.
     */
    public List<NextSectionAction> nextSectionActions;
    public CurrentLinkInfo currLoc;
    /**
     * Starts false and no method here changes it; callers set the public field directly.
     */
    public boolean isValid = false;

    /**
     * 当前位置对象
     */
    public CurrentLinkInfo getCurrLoc() {
        return currLoc;
    }

    /**
     * 路口默认位置对象
     */
    public int getDefActionIdx() {
        return defActionIdx;
    }

    /**
     * 分叉路口对象
     */
    public List<NextSectionAction> getNextActions() {
        return nextSectionActions;
    }

    /**
     * 当前位置对象
     */
    public void setCurrLoc(CurrentLinkInfo currLoc) {
        this.currLoc = currLoc;
    }


    /**
     * 路口默认位置对象
     */
    public void setDefActionIdx(int defActionIdx) {
        this.defActionIdx = defActionIdx;
    }

    /**
     * 分叉路口对象
     */
    public void setNextActions(List<NextSectionAction> nextSectionActions) {
        this.nextSectionActions = nextSectionActions;
    }

    @Override
    public String toString() {
        // currLoc is left out of the text.
        return "RouteIntersectionInfo{" +
                "defActionIdx=" + defActionIdx +
                ", nextSectionActions=" + nextSectionActions +
                ", isValid=" + isValid +
                '}';
    }
}
