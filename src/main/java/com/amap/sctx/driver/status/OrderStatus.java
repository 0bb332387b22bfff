/*
 * Order state with status code 20; ending it reports order end to the net manager. It lists only
 * the dispatching state as a target, and handleTransition throws SctxException 1904 when asked to
 * move to the rest state, otherwise returning itself.
 */
package com.amap.sctx.driver.status;

import com.amap.sctx.core.SctxException;
import com.amap.sctx.driver.net.DriverNetManager;

import java.util.ArrayList;

/**
 * 开始接单状态
 */
public class OrderStatus extends DriverStatus {

    /**
     * 订单状态开始
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 订单状态结束
     */
    @Override
    public void onEnd() {
        super.onEnd();
        // Runs after the base class's end handling.
        DriverNetManager.getInstance().onOrderEnd();
    }

    /**
     * 获取可转移的状态集合
     */
    @Override
    public ArrayList<Class<? extends DriverStatus>> getTransferableStatuses() {
        return new ArrayList<Class<? extends DriverStatus>>() {
            {
                add(DispatchingStatus.class);
            }
        };
    }

    /**
     * 处理状态转移信息
     *
     * @param clazz 需要转移的状态
     */
    @Override
    public DriverStatus handleTransition(Class<? extends DriverStatus> clazz) throws SctxException {
        //订单状态不可转移休息状态，必须转移到出车状态
        if (clazz.getName().equals(RestStatus.class.getName())) {
            throw new SctxException(1904, "司机状态从订单中切换到休息状态");
        }
        return this;
    }

    @Override
    public int getStatusCode() {
        // DispatchingStatus.onEnd checks for this code to keep location running into an order.
        return 20;
    }

    @Override
    public String getStatusName() {
        return "订单";
    }
}
