/*
 * Holds the parameters for route and trace requests and serializes them as a run of XML-style
 * tags. Setters fill the fields. toString emits the tags plus the newest 100 or fewer locations
 * read from LocationHistoryList at call time. toQueryString emits the same tags without history,
 * takes bizScene from its argument rather than the field, and appends encoderVersion and
 * sdkVersion. reset clears the per-route fields only, so other settings persist across requests on
 * the same instance.
 */
package com.amap.sctx.core.tsapielement;

import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.driver.location.LocationHistoryList;
import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.amap.sctx.utils.SctxUtils;

import java.util.List;

/**
 * @brief 轨迹上传接口参数类
 */
public class TsApiParams {
    /**
     * 算路的id
     */
    private String routeId = null;
    /**
     * 算路策略
     */
    private String ehStrategy = null;
    /**
     * 接驾点类型
     */
    private int pickupPointType = 0;
    /**
     * 订单id
     */
    private String orderId = null;
    /**
     * 是否经过轮渡
     * 默认不经过
     */
    private boolean ferry = false;
    /**
     * 算路的用户类型，角色，默认0
     */
    private int routeUserType = 0;
    /**
     * 是否支持延续上一个轨迹的算路
     */
    private boolean disableEndDispatch = true;
    /**
     * 算路场景，默认0
     */
    private int bizScene = 0;
    /**
     * 关键点位排序规则，默认为-1，为-1时不上传
     */
    private int enableSortRule = -1;
    /**
     * 上车后的显示设置，默认-1，为-1时不上传
     */
    private int firstOnBoard = -1;
    /**
     * 轨迹的业务来源
     */
    private String bizSource;

    /**
     * 是否为共享出行模式
     */
    private boolean shareMode = false;


    /**
     * 获得当前订单的id
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 设置算路策略
     */
    public void setEhStrategy(String ehStrategy) {
        this.ehStrategy = ehStrategy;
    }

    /**
     * 设置订单id
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 设置算路Id
     */
    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     * 设置算路的用户类型
     */
    public void setRouteUserType(int routeUserType) {
        this.routeUserType = routeUserType;
    }


    @Override
    public String toString() {
        // The history is read from the LocationHistoryList singleton on every call; it is never
        // stored in this object.
        List<SCTXTraceLocation> traceLocations = LocationHistoryList.getInstance().getLocationsCopy();

        StringBuilder builder = new StringBuilder();
        // Blank routeId, orderId and ehStrategy are left out entirely, whereas pickupPointType is
        // always written, e.g. 0 after reset.
        if (!SctxUtils.isBlank(routeId)) {
            builder.append("<routeId>");
            builder.append(routeId);
            builder.append("</routeId>");
        }
        builder.append("<pickupPointType>")
                .append(String.valueOf(pickupPointType))
                .append("</pickupPointType>");

        if (!SctxUtils.isBlank(orderId)) {
            builder.append("<orderId>");
            builder.append(orderId);
            builder.append("</orderId>");
        }

        if (!SctxUtils.isBlank(ehStrategy)) {
            builder.append("<ehStrategy>");
            builder.append(ehStrategy);
            builder.append("</ehStrategy>");
        }

        // cpProduct comes from RequestConstants, not from this instance, and is left out when
        // blank.
        if (!SctxUtils.isBlank(RequestConstants.CP_PRODUCT)) {
            builder.append("<").append("cpProduct").append(">");
            builder.append(RequestConstants.CP_PRODUCT);
            builder.append("</").append("cpProduct").append(">");
        }

        builder.append("<bizSource>");
        // Share mode overrides bizSource with "share"; otherwise a null bizSource is appended as
        // the text null.
        builder.append(shareMode ? "share" : bizSource);
        builder.append("</bizSource>");

        builder.append("<sctxSdkVersion>");
        builder.append(SctxEndpoints.SDK_VERSION);
        builder.append("</sctxSdkVersion>");

        if (!SctxUtils.isEmptyList(traceLocations)) {
            builder.append("<historyPoints>");
            // 轨迹点超过100个时，只取最近的100个点
            int size = traceLocations.size();
            // Example: 250 locations gives start 150, so indices 150 to 249 are written; with 100
            // or fewer, all are written.
            int start = size > 100 ? size - 100 : 0;
            long lastTime = 0;
            for (int i = start; i < traceLocations.size(); i++) {
                SCTXTraceLocation traceLocation = traceLocations.get(i);
                // Null entries, or entries without a location, are skipped and do not update
                // lastTime, so the next point's tm spans the gap.
                if (traceLocation != null && traceLocation.getLocation() != null) {
                    builder.append("<hp ag=\"").append(traceLocation.getDirection())
                            .append("\" sp=\"").append(traceLocation.getSpeed() / 3.6)
                            .append("\" tm=\"");
                    // Milliseconds are rounded to whole seconds, e.g. 1500 becomes 2.
                    long time = Math.round(traceLocation.getLocatetime() / 1000.0);
                    // tm 为与上一个点的时间差（秒）
                    builder.append(time - lastTime);
                    builder.append("\" x=\"").append(traceLocation.getLocation().longitude)
                            .append("\" y=\"").append(traceLocation.getLocation().latitude)
                            .append("\"/>");
                    lastTime = time;
                }
            }
            builder.append("</historyPoints>");


        }

        builder.append("<ferry>");
        // Booleans are written as 1 or 0; disableEndDispatch defaults to true, so it is sent as 1
        // unless set otherwise.
        builder.append(ferry ? 1 : 0);
        builder.append("</ferry>");

        builder.append("<routeUserType>");
        builder.append(routeUserType);
        builder.append("</routeUserType>");

        builder.append("<disableEndDispatch>");
        builder.append(disableEndDispatch ? 1 : 0);
        builder.append("</disableEndDispatch>");

        builder.append("<BizScene>");
        builder.append(bizScene);
        builder.append("</BizScene>");

        // -1 is the unset value for both enableSortRule and firstOnBoard; any other value,
        // including 0, is written.
        if (enableSortRule != -1) {
            builder.append("<enableSortRule>");
            builder.append(enableSortRule);
            builder.append("</enableSortRule>");
        }

        if (firstOnBoard != -1) {
            builder.append("<firstOnBoard>");
            builder.append(firstOnBoard);
            builder.append("</firstOnBoard>");
        }

        return builder.toString();
    }


    /**
     * 设置轨迹的业务来源
     */
    public void setBizSource(String bizSource) {
        this.bizSource = bizSource;
    }

    /**
     * 设置是否经过轮渡，默认不经过
     */
    public void setFerry(boolean ferry) {
        this.ferry = ferry;
    }


    /**
     * 清理算路请求参数
     */
    public void reset() {
        // Leaves ferry, routeUserType, disableEndDispatch, bizScene, enableSortRule, firstOnBoard,
        // bizSource and shareMode untouched.
        routeId = null;
        ehStrategy = null;
        pickupPointType = 0;
        orderId = null;
    }

    /**
     * 设置接驾点类型
     */
    public void setPickupPointType(int pickupPointType) {
        this.pickupPointType = pickupPointType;
    }

    /**
     * 设置是否继承上一次轨迹的算路接入点
     */
    public void setDisableEndDispatch(boolean disableEndDispatch) {
        this.disableEndDispatch = disableEndDispatch;
    }

    /**
     * 获得当前算路的角色
     */
    public int getRouteUserType() {
        return routeUserType;
    }

    /**
     * 设置算路场景
     */
    public void setBizScene(int bizScene) {
        this.bizScene = bizScene;
    }

    /**
     * 设置关键点位的排序规则
     */
    public void setEnableSortRule(int enableSortRule) {
        // Passing -1 turns the enableSortRule tag off again in both serializers.
        this.enableSortRule = enableSortRule;
    }

    /**
     * 根据参数，生成请求参数字符串，不包含历史轨迹点。
     *
     * @param sdkVersion     写入 sdkVersion 的版本
     * @param encoderVersion 写入 encoderVersion 的版本
     * @param bizScene       写入 BizScene 的算路场景
     */
    public String toQueryString(String sdkVersion, String encoderVersion, int bizScene) {
        // Keeps toString's tag order minus historyPoints, so a change to a tag in one method needs
        // the same change in the other.
        StringBuilder builder = new StringBuilder();

        if (!SctxUtils.isBlank(routeId)) {
            builder.append("<routeId>");
            builder.append(routeId);
            builder.append("</routeId>");
        }

        builder.append("<pickupPointType>")
                .append(pickupPointType)
                .append("</pickupPointType>");

        if (!SctxUtils.isBlank(orderId)) {
            builder.append("<orderId>");
            builder.append(orderId);
            builder.append("</orderId>");
        }

        if (!SctxUtils.isBlank(ehStrategy)) {
            builder.append("<ehStrategy>");
            builder.append(ehStrategy);
            builder.append("</ehStrategy>");
        }

        if (!SctxUtils.isBlank(RequestConstants.CP_PRODUCT)) {
            builder.append("<").append("cpProduct").append(">");
            builder.append(RequestConstants.CP_PRODUCT);
            builder.append("</").append("cpProduct").append(">");
        }

        builder.append("<bizSource>");
        builder.append(shareMode ? "share" : bizSource);
        builder.append("</bizSource>");

        builder.append("<sctxSdkVersion>");
        builder.append(SctxEndpoints.SDK_VERSION);
        builder.append("</sctxSdkVersion>");

        builder.append("<ferry>");
        builder.append(ferry ? 1 : 0);
        builder.append("</ferry>");

        builder.append("<routeUserType>");
        builder.append(routeUserType);
        builder.append("</routeUserType>");

        builder.append("<disableEndDispatch>");
        builder.append(disableEndDispatch ? 1 : 0);
        builder.append("</disableEndDispatch>");

        // Writes the bizScene argument, which shadows the field, so setBizScene does not affect
        // this method's output.
        builder.append("<BizScene>");
        builder.append(bizScene);
        builder.append("</BizScene>");

        if (enableSortRule != -1) {
            builder.append("<enableSortRule>");
            builder.append(enableSortRule);
            builder.append("</enableSortRule>");
        }

        if (firstOnBoard != -1) {
            builder.append("<firstOnBoard>");
            builder.append(firstOnBoard);
            builder.append("</firstOnBoard>");
        }

        // encoderVersion and sdkVersion are appended last, exactly as given; a null argument
        // appears as the text null.
        return builder.append("<encoderVersion>")
                .append(encoderVersion).append("</encoderVersion>")
                .append("<sdkVersion>")
                .append(sdkVersion).append("</sdkVersion>").toString();
    }

    /**
     * 是否为共享出行的模式
     */
    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
    }

    /**
     * 设置上车后的显示参数
     */
    public void setFirstOnBoard(int firstOnBoard) {
        // -1 hides the firstOnBoard tag again in both serializers.
        this.firstOnBoard = firstOnBoard;
    }
}
