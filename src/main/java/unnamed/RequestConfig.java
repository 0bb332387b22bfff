/*
 * Holds the polling and retry state for one request URL, as public mutable fields with accessors.
 * A new config starts enabled and not running, with a one-second interval. Retries are counted
 * through setRetrying, and shouldRetry compares that count with maxRetries.
 */
package unnamed;

/**
 * 自定义请求配置类
 */
public class RequestConfig extends HttpRequest2 {
    // 定时任务间隔（毫秒）
    public long intervalMillis = 1000; // 默认1秒
    // 请求地址
    public String requestUrl;
    // 运行状态
    public boolean running = false;
    // 是否启用
    public boolean enabled;

    public boolean finished;
    // 是否重试
    public boolean retrying = false;
    // 是否失败
    public boolean failed = false;
    // 已重试次数
    public int retryCount = 0;

    /**
     * 构造函数
     *
     * @param requestUrl 请求地址
     */
    public RequestConfig(String requestUrl) {
        this.requestUrl = requestUrl;
        this.enabled = true;
    }

    /**
     * 获取是否启动中
     *
     * @return true-启动中，false-未启动或已停止
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 获取轮询间隔时间（毫秒）
     *
     * @return 间隔时间（毫秒）
     */
    public long getIntervalMillis() {
        return intervalMillis;
    }

    /**
     * 设置启动中标志
     *
     * @param running 启动中标志
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * 获取请求地址
     *
     * @return 请求地址
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * 获取是否请求失败
     *
     * @return true-请求失败，false-未失败
     */
    public boolean isFailed() {
        return failed;
    }

    /**
     * 获取是否请求完成
     *
     * @return true-已完成，false-未完成
     */
    public boolean isFinished() {
        return finished;
    }

    public void setRetrying(boolean retrying) {
        // Only a call with true counts an attempt: calling setRetrying(true) twice counts two
        // retries, while setRetrying(false) leaves the count unchanged.
        if (retrying) {
            this.retryCount++;
        }
        this.retrying = retrying;
    }

    public boolean shouldRetry() {
        // Outside retry mode this is always true; in retry mode with maxRetries of 3, counts 1 and
        // 2 allow another try and a count of 3 stops it.
        return !retrying || retryCount < maxRetries;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * 获取是否启用
     *
     * @return true-启用，false-未启用
     */
    public boolean isEnabled() {
        return enabled;
    }
}
