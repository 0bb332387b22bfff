/*
 * Holds four integer radius levels, each defaulting to 100, and supports value equality over all
 * four levels and copying. DriverOptions keeps one of these and copies it when it is cloned.
 */
package com.amap.sctx.driver;

public class AreaRadius implements Cloneable {
    private int level1 = 100;
    private int level2 = 100;
    private int level3 = 100;
    private int level4 = 100;


    public void setLevel4(int level4) {
        this.level4 = level4;
    }


    public void setLevel1(int level1) {
        this.level1 = level1;
    }


    public int getLevel1() {
        return this.level1;
    }

    public int getLevel2() {
        return this.level2;
    }

    public int getLevel3() {
        return this.level3;
    }

    /**
     * Two instances are equal only when every one of the four levels matches; null or any other
     * type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof AreaRadius) {
            AreaRadius otherOption = (AreaRadius) obj;
            if (this.level1 != otherOption.level1) {
                return false;
            }

            if (this.level2 != otherOption.level2) {
                return false;
            }

            if (this.level3 != otherOption.level3) {
                return false;
            }

            if (this.level4 != otherOption.level4) {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Builds a fresh instance and copies the four levels one by one instead of calling
     * Object.clone, so the copy shares no state with this one; if anything throws, an instance
     * with all levels at 100 is returned instead.
     */
    @Override
    public AreaRadius clone() {
        try {
            AreaRadius areaCloned = new AreaRadius();
            areaCloned.level1 = level1;
            areaCloned.level2 = level2;
            areaCloned.level3 = level3;
            areaCloned.level4 = level4;

            return areaCloned;
        } catch (Throwable e) {
            return new AreaRadius();
        }
    }


    public int getLevel4() {
        return level4;
    }

    public void setLevel2(int level2) {
        this.level2 = level2;
    }

    public void setLevel3(int level3) {
        this.level3 = level3;
    }
}
