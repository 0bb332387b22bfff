package com.amap.sctx.driver.routeintersection;

/**
 * One way on after an intersection (e.g. main or side road): its name and the server's payload.
 */
public class NextSectionAction {
    public String name;
    public String payload;

    @Override
    public String toString() {
        return name;
    }
}
