// Stand-in for one step (manoeuvre) of an AMap navi path: the ids of its road links.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviStep {
    private final List<String> linkIds;

    public AMapNaviStep(List<String> linkIds) {
        this.linkIds = linkIds;
    }

    public List<String> getLinkIds() {
        return linkIds;
    }
}
