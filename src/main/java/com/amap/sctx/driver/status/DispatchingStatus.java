/*
 * Driver "out" state with status code 10. onStart reports dispatch start once, unless the
 * inherited skipStartReport is set, and starts location. hasReportedOut keeps repeated starts from
 * reporting again. onEnd keeps reporting and location running when the next status is the order
 * state; otherwise it reports the end, stops location and clears the flag.
 */
package com.amap.sctx.driver.status;

import com.amap.sctx.driver.location.DriverLocationManager;
import com.amap.sctx.driver.net.DriverNetManager;

import java.util.ArrayList;

/**
 * 司机出车状态
 */
public class DispatchingStatus extends DriverStatus {

    //是否上报出车
    private boolean hasReportedOut = false;

    /**
     * 出车状态开始
     */
    @Override
    public void onStart() {
        super.onStart();
        // A repeated onStart without a full onEnd in between only runs super.onStart.
        if (!hasReportedOut) {
            if (!skipStartReport) {
                DriverNetManager.getInstance().onDispatchStart(null);
            }
            // 打开定位
            DriverLocationManager.getInstance().startLocation();
            hasReportedOut = true;
        }
    }

    /**
     * 出车状态结束
     */
    @Override
    public void onEnd() {
        super.onEnd();
        // 转入订单状态时保持上报和定位
        if (nextStatusCode == 20) {
            // 20 is OrderStatus's code; hasReportedOut stays true, so coming back from the order
            // does not report start again.
            return;
        }
        DriverNetManager.getInstance().onDispatchEnd();
        // 关闭定位
        DriverLocationManager.getInstance().stopLocation();
        hasReportedOut = false;
    }

    /**
     * 获取可转移的状态集合
     */
    @Override
    public ArrayList<Class<? extends DriverStatus>> getTransferableStatuses() {
        return new ArrayList<Class<? extends DriverStatus>>() {
            {
                add(RestStatus.class);
                add(OrderStatus.class);
            }
        };
    }

    /**
     * 处理状态转移信息
     *
     * @param clazz 需要转移的状态
     */
    @Override
    public DriverStatus handleTransition(Class<? extends DriverStatus> clazz) {
        // Returns itself whatever the target is, so this state never rejects a transition here.
        return this;
    }

    @Override
    public int getStatusCode() {
        return 10;
    }

    @Override
    public String getStatusName() {
        return "出车";
    }
}
